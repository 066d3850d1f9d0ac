package model;

/**
 * Order of the browse and moments lists, sent to the server as "ob".
 */
public enum SortOrder {
    NEWEST(0),
    LAST_ONLINE(1),
    DISTANCE(2);

    private final int value;

    SortOrder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
