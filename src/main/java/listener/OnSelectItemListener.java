package listener;

/**
 * The current choice of a select list: codes and names (",a,b," / "A,B," when several are
 * picked), the sum of the codes, and the position tapped.
 */
public interface OnSelectItemListener {
    void onItemSelected(String codes, String names, int sum, int index);
}
