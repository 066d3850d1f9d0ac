package event;

/**
 * Posted when a user was blocked or unblocked.
 */
public class ProfileRefreshEvent {
    private boolean blocked;

    public ProfileRefreshEvent(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
