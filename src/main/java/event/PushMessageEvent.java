/*
 * Carries a push message's type and, for gift messages, the sender and gift type. The type and
 * received flag are fixed by a constructor, while the gift and sender fields are filled by setters
 * after construction, so unlike most events here it is mutable.
 */
package event;

/**
 * A push message of the given type; a gift message also names its sender and gift type.
 */
public class PushMessageEvent {
    private String type;
    private boolean received;
    private String giftType;
    private String senderCode;
    private String senderName;
    private String senderAvatar;

    /**
     * received stays false here, and every gift and sender field stays null until its setter is
     * called.
     */
    public PushMessageEvent(String type) {
        this.type = type;
    }

    public PushMessageEvent(String type, boolean received) {
        this.type = type;
        this.received = received;
    }

    public String getType() {
        return type;
    }

    public boolean isReceived() {
        return received;
    }

    public String getGiftType() {
        return giftType;
    }

    /**
     * Only the setters fill the gift and sender fields; a handler reading them must expect null on
     * non-gift messages.
     */
    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }
}
