package android.core.compat.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Has only a protected constructor taking the context; subclasses supply everything else.
 */
public abstract class BaseDialog extends Dialog {
    protected BaseDialog(Context context) {
        super(context);
    }
}
