package event;

/**
 * Asks the list of the given type to load again.
 */
public class LoadDataEvent {
    private int type;

    public LoadDataEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
