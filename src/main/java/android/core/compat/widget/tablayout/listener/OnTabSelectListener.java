package android.core.compat.widget.tablayout.listener;

import android.view.View;

/**
 * Told when a tab of a SlidingTabLayout is tapped: onTabSelect for another tab, onTabReselect for
 * the one already selected.
 */
public interface OnTabSelectListener {

    void onTabSelect(View v, int position);

    void onTabReselect(View v, int position);
}
