package listener;

import android.os.Bundle;

/**
 * Hears from a data dialog: the collected choice when it is confirmed, or that it was closed.
 */
public interface DataDialogListener {
    void onDataCollected(Bundle data);

    void onClose();
}
