package dict;

/**
 * One choice of a dictionary list: its code, its label, and whether it is picked (any
 * non-empty text means picked).
 */
public class SelectItem {
    private final String value;
    private final String name;
    private String selected = "";

    public SelectItem(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
