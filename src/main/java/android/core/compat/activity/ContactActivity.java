/*
 * Shows three ContactFragment pages in a ViewPager linked to a sliding tab strip. onCreate loads
 * the tab titles first, because initUI hands them to the pager adapter. The static counters
 * App.requestTimeout and App.maxRetryCount drive badges on tabs 0 and 1. Selecting one of those
 * tabs, by tap or by swipe, sets its counter to zero and hides its badge. The screen is registered
 * with EventBus from onCreate to onDestroy and finishes when a CloseActivityEvent names this
 * class.
 */
package android.core.compat.activity;

import app.adapter.TabPagerAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.fragment.ContactFragment;
import android.core.compat.widget.tablayout.SlidingTabLayout;
import android.core.compat.widget.tablayout.listener.OnTabSelectListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.common.IntentKeys;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import event.CloseActivityEvent;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_contact)
public class ContactActivity extends BaseActivity {
    @ViewInject(R.id.stlTablayout)
    private SlidingTabLayout stlTablayout;
    @ViewInject(R.id.vpContent)
    private ViewPager viewPager;
    /**
     * Filled from R.array.my_like_fragment in onCreate; its order must match the order of the
     * fragments list.
     */
    private String[] titles;
    /**
     * Page order is fixed in initUI: position 0 gets type 4, position 1 gets type 2, position 2
     * gets type 1.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private int index = 0;
    private TabPagerAdapter mFragmentAdapter;

    /**
     * super is not called, so the base classes save nothing into outState and the pages are
     * rebuilt by initUI on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Deliberately does not save instance state
    }

    @Event({R.id.toolbar_rl_back})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
        }
    }

    /**
     * Builds the pages and badges. An intent extra of "2" opens on the second tab; a missing or
     * empty extra becomes "", which keeps the first tab and makes the equals call below safe.
     */
    private void initUI() {
        String likeFragment = getIntent().getStringExtra(IntentKeys.LIKE_ACTIVITY_MODEL_KEY);
        if (TextUtils.isEmpty(likeFragment)) {
            likeFragment = "";
        }
        fragments.add(ContactFragment.getInstance().setType(4).setEmptyLayoutId(R.layout.empty_like_layout));
        fragments.add(ContactFragment.getInstance().setType(2).setEmptyLayoutId(R.layout.empty_like_layout));
        fragments.add(ContactFragment.getInstance().setType(1).setEmptyLayoutId(R.layout.empty_like_layout));
        mFragmentAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(mFragmentAdapter);
        // A limit of 3 is at least the number of other pages (two), so all three fragments stay
        // alive once created.
        viewPager.setOffscreenPageLimit(3);
        stlTablayout.setViewPager(viewPager);
        // A badge appears only when its counter is positive; a zero or negative value shows
        // nothing.
        if (App.requestTimeout > 0) {
            stlTablayout.showMsg(0, App.requestTimeout);
        }
        if (App.maxRetryCount > 0) {
            stlTablayout.showMsg(1, App.maxRetryCount);
        }
        if (likeFragment.equals("2")) {
            stlTablayout.setCurrentTab(1);
        }

        // Tab 0 is cleared only when the current user's getIsgold() returns 1; otherwise its badge
        // and counter stay. Tab 1 is always cleared, and tab 2 has no badge handling.
        stlTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(View v, int position) {
                if (position == 0 && App.getCurrentUser().getIsgold() == 1) {
                    App.requestTimeout = 0;
                    stlTablayout.hideMsg(position);
                } else if (position == 1) {
                    App.maxRetryCount = 0;
                    stlTablayout.hideMsg(position);
                }
            }

            @Override
            public void onTabReselect(View view, int position) {

            }
        });

        // Applies the same clearing rule on swipes, which the tab-select listener alone would not
        // cover. Both listeners are attached after the initial setCurrentTab call.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0 && App.getCurrentUser().getIsgold() == 1) {
                    App.requestTimeout = 0;
                    stlTablayout.hideMsg(position);
                } else if (position == 1) {
                    App.maxRetryCount = 0;
                    stlTablayout.hideMsg(position);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs 0 and 1 are the only tabs that can show a badge, so only they get a margin.
        stlTablayout.setMsgMargin(0, 25, 10);
        stlTablayout.setMsgMargin(1, 25, 10);

    }

    /**
     * Titles must be loaded before initUI builds the adapter. The EventBus registration is paired
     * with unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.my_like_fragment);
        setToolbarTitle(getString(R.string.mypro_basic_label_add_contacts));
        EventBus.getDefault().register(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Resets the toolbar visibility on every resume: back button shown, toolbar_rl_none hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }

    /**
     * Every CloseActivityEvent reaches this method; only one carrying this class's name finishes
     * the screen.
     */
    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event) {
        if (ContactActivity.class.getName().equals(event.getPageName())) {
            finish();
        }
    }

}
