package listener;

/**
 * Hears which of the two buttons of a confirm dialog was pressed.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel();
}
