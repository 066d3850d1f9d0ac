package event;

/**
 * Asks the dialog with the given tag to close.
 */
public class DialogDismissEvent {
    private String tag;

    public DialogDismissEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
