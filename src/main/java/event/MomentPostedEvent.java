package event;

/**
 * Posted after a moment was posted; the feed scrolls to position once it has reloaded.
 */
public class MomentPostedEvent {
    private int position;

    public int getPosition() {
        return position;
    }
}
