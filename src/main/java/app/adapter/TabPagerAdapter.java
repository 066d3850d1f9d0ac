/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment. Titles come from
 * resource ids, a string array, or not at all, depending on the constructor used. Resource ids win
 * when both kinds are set. Only the first constructor stores the context that resolving them
 * needs.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.BaseFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    private String[] titles;

    private List<Integer> titleResIds;

    Context context;

    public TabPagerAdapter(Context context, FragmentManager fm, List<Integer> titleResIds, List<BaseFragment> fragments) {
        super(fm);
        this.context = context;
        this.titleResIds = titleResIds;
        this.fragments = fragments;
    }

    public TabPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title lists are indexed by page position, so they must be at least as long as the
        // fragment list. With neither list set, every page has no title.
        if (titleResIds != null && titleResIds.size() > 0) {
            return context.getString(titleResIds.get(position));
        } else if (titles != null && titles.length > 0) {
            return titles[position];
        } else {
            return null;
        }
    }

}
