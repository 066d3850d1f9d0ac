package viewpager;

/**
 * Told which page of a CoverFlowViewPager is now in the middle.
 */
public interface OnPageSelectListener {

    void onPageSelected(int position);
}
