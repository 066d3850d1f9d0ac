/*
 * Shows a voice page and a sign-pick page, titled from the hookup_stalk array, in a pager with
 * swiping turned off. It keeps the voice page informed of whether it is really on screen. The
 * fragment's own hidden changes and later page selections are both passed to the first child as
 * onHiddenChanged. That child therefore counts as shown only while this fragment is shown and page
 * 0 is selected. The optional title listener must be set through addInitViewPager before
 * onViewCreated.
 */
package com.telritix.hookupsapp.fragment;

import app.adapter.TabPagerAdapter;

import android.core.compat.app.BaseFragment;
import android.core.compat.view.NoScrollViewPager;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import listener.OnTitlesReadyListener;

@ContentView(R.layout.fragment_home_page)
public class HStalkFragment extends BaseFragment {

    @ViewInject(R.id.vpContent)
    private NoScrollViewPager vpContent;
    private List<BaseFragment> fragments = new ArrayList<>();
    private TabPagerAdapter mFragmentAdapter;
    private String[] titles;

    private OnTitlesReadyListener viewPageInitListtener = null;

    public static HStalkFragment getInstance() {
        return new HStalkFragment();
    }

    public HStalkFragment addInitViewPager(OnTitlesReadyListener listtener) {
        viewPageInitListtener = listtener;
        return this;
    }

    public int getCurrentItem() {
        return vpContent != null ? vpContent.getCurrentItem() : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.hookup_stalk);

        fragments.add(HVoiceFragment.getInstance());
        fragments.add(SignPickFragment.getInstance());

        mFragmentAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: this fragment becomes visible (hidden false) while page 1 is selected, so the
        // first child receives true and stays hidden.
        if (fragments != null && fragments.size() > 0)
            fragments.get(0).onHiddenChanged(hidden || getCurrentItem() != 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vpContent.setAdapter(mFragmentAdapter);
        if (viewPageInitListtener != null) viewPageInitListtener.onTitlesReady(vpContent, titles);
        vpContent.setCurrentItem(0);
        vpContent.setOffscreenPageLimit(2);
        vpContent.setNoScroll(true);
        // Added after setCurrentItem(0), so that initial call does not reach this listener.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the first page is only treated as visible while it is selected
                if (position == 0) {
                    fragments.get(0).onHiddenChanged(false);
                } else {
                    fragments.get(0).onHiddenChanged(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
