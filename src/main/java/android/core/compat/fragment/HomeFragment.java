/*
 * Hosts two child pages, "Suggested" and "Browse", in a pager that cannot be swiped, with titles
 * from the discover_fragment string array. onCreate builds the fragments and the adapter, and
 * onViewCreated attaches them to the pager. It then hands the pager and titles to an optional
 * listener, which can bind tabs to them.
 */
package android.core.compat.fragment;

import app.adapter.TabPagerAdapter;

import android.core.compat.app.BaseFragment;
import android.core.compat.view.NoScrollViewPager;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import listener.OnTitlesReadyListener;
import app.page.PageManager;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_page)
public class HomeFragment extends BaseFragment {
    public List<BaseFragment> fragments = new ArrayList<>();
    private TabPagerAdapter mFragmentAdapter;
    /**
     * Must be set through addInitViewPager before onViewCreated, or the titles are never passed
     * out.
     */
    private OnTitlesReadyListener viewPageInitListtener = null;
    private String[] titles;

    @ViewInject(R.id.vpContent)
    private NoScrollViewPager vpContent;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }


    public HomeFragment addInitViewPager(OnTitlesReadyListener viewPageInitListtener) {
        this.viewPageInitListtener = viewPageInitListtener;
        return this;
    }

    /**
     * Returns 0 until the view has been injected.
     */
    public int getCurrentItem() {
        if (vpContent != null) {
            return vpContent.getCurrentItem();
        }
        return 0;
    }

    /**
     * Appends to `fragments`, so each call adds two more pages. The titles array is expected to
     * line up with this order.
     */
    public void initFragment() {
                fragments.add(PageManager.getInstance().createFragment("Suggested"));//推荐的item
                fragments.add(PageManager.getInstance().createFragment("Browse"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.discover_fragment);
        initFragment();
        mFragmentAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpContent.setAdapter(mFragmentAdapter);
        if (viewPageInitListtener != null) {
            viewPageInitListtener.onTitlesReady(vpContent, titles);
        }
        vpContent.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both child fragments alive.
        vpContent.setOffscreenPageLimit(1);
        // Swiping is off, so pages change only through setCurrentItem, for example from tabs bound
        // by the listener.
        vpContent.setNoScroll(true);
    }
}
