package constant;

/**
 * Send state of a chat message, stored as its int value.
 */
public enum MessageStatus {
    Sending(1),
    SendSucc(2),
    SendFail(3);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
