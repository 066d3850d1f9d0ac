package enums;

/**
 * Levels of the area tree in city.db: a country holds states, a state holds cities.
 */
public enum AreaType {
    Country(1),
    State(2),
    City(3);

    private final int value;

    AreaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
