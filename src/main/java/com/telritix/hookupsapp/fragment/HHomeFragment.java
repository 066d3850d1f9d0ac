/*
 * Hosts two pages, built in onCreate by PageManager under the keys "Suggested" and "Hookup", in a
 * pager whose swiping is turned off. The titles come from the hookup_fragment array. The titles
 * and adapter are made in onCreate but attached only in onViewCreated. There an optional
 * OnTitlesReadyListener is handed the pager and titles, so the listener has to be set through
 * addInitViewPager before the view is created.
 */
package com.telritix.hookupsapp.fragment;

import app.adapter.TabPagerAdapter;

import android.core.compat.app.BaseFragment;
import android.core.compat.view.NoScrollViewPager;
import android.os.Bundle;
import android.view.View;

import app.page.PageManager;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import listener.OnTitlesReadyListener;

/**
 * 首页：Suggested / Hookup
 */
@ContentView(R.layout.fragment_home_page)
public class HHomeFragment extends BaseFragment {

    @ViewInject(R.id.vpContent)
    private NoScrollViewPager vpContent;
    private List<BaseFragment> fragments = new ArrayList<>();
    private TabPagerAdapter mFragmentAdapter;
    private String[] titles;

    private OnTitlesReadyListener viewPageInitListtener = null;

    public static HHomeFragment getInstance() {
        return new HHomeFragment();
    }

    /**
     * Returns this so it can be chained after getInstance; the listener is read only in
     * onViewCreated, so setting it later has no effect on this view.
     */
    public HHomeFragment addInitViewPager(OnTitlesReadyListener listtener) {
        viewPageInitListtener = listtener;
        return this;
    }

    public int getCurrentItem() {
        // Falls back to 0 while the pager has not been injected yet, so callers can ask before the
        // view exists.
        return vpContent != null ? vpContent.getCurrentItem() : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.hookup_fragment);

        fragments.add(PageManager.getInstance().createFragment("Suggested"));
        fragments.add(PageManager.getInstance().createFragment("Hookup"));
        mFragmentAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vpContent.setAdapter(mFragmentAdapter);
        if (viewPageInitListtener != null) viewPageInitListtener.onTitlesReady(vpContent, titles);
        vpContent.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither page's view is torn down while the other is
        // shown.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setNoScroll(true);
    }

}
