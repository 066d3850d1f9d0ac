package event;

/**
 * Posted when copying the local area database has finished; true when it succeeded.
 */
public class CityDbEvent {
    private boolean success;

    public CityDbEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
