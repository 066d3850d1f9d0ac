package android.core.compat.app;

import android.app.Dialog;

/**
 * Has only a protected no-argument constructor; subclasses supply everything else.
 */
public abstract class BaseDialog extends Dialog {
    protected BaseDialog() {
        super(null);
    }
}
