package event;

/**
 * Posted after a new head image was uploaded.
 */
public class UploadHeadImageEvent {
    private int type;

    public UploadHeadImageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
