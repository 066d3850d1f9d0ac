package event;

/**
 * A like or pass on the profile at a position of a browsed list.
 */
public class LikeEvent {
    private int position;
    private int type;

    public LikeEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
