/*
 * Ties each call-control signal to the fixed int it travels as. value() returns that number, so
 * reordering the constants keeps every wire value, but editing a number changes what is sent and
 * matched.
 */
package signaling;

/**
 * Call control signals, sent as the int in SignalingBean.signalingType.
 */
public enum SignalingType {
    CALL_IN(1),
    SPEND_COINS(2),
    CANCEL(3),
    ACCEPT(4),
    STOP(5),
    OPEN_VIDEO(6),
    REJECTED_VIDEO(7),
    REQUEST_VIDEO(8),
    GIFT_1(9),
    GIFT_2(10),
    GIFT_3(11),
    GIFT_4(12),
    GIFT_5(13),
    INTERRUPT(14),
    VIOLATION(15),
    LACK_COINS(16);

    private final int value;

    SignalingType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
