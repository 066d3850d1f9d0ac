package listener;

/**
 * An item picked from a list, with its position.
 */
public interface OnSelectListener {
    void onSelect(Object item, int position);
}
