package listener;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells the host that a tabbed page has built its pager and tab titles, so the host can show
 * the tabs.
 */
public interface OnTitlesReadyListener {
    void onTitlesReady(ViewPager viewPager, String[] titles);
}
