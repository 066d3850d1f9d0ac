package event;

/**
 * Asks for the sign-in screen.
 */
public class ShowLoginEvent {
    private int type;

    public ShowLoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
