package event;

/**
 * Asks the screen with the given page alias or class name to close.
 */
public class CloseActivityEvent {
    private String pageName;

    public CloseActivityEvent(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
