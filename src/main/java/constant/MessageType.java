package constant;

/**
 * Kind of a chat message, sent on the wire and stored as its int value. The signalling types
 * carry call control and are not shown as chat rows.
 */
public enum MessageType {
    Text(1),
    Image(2),
    Video(3),
    Voice(4),
    Gift(5),
    Match(6),
    RequestAlbum(7),
    AcceptAlbum(8),
    OnlineSignaling(9),
    MatchSignaling(10),
    MeetSignaling(11);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
