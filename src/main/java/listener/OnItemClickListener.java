package listener;

import android.view.View;

/**
 * A tap on one item of a list.
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object item, int position);
}
