/*
 * Shows a user's details as a two-tab pager. The first page is a profile fragment created by
 * `PageManager`, and the second is the moments fragment. Both get the extras of the intent that
 * opened this screen. Tab titles come from a string array and are matched to pages by position.
 * The toolbar shows a close button instead of a back arrow.
 */
package android.core.compat.activity;

import app.adapter.TabPagerAdapter;
import app.page.PageManager;

import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.fragment.MomentsFragment;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_userprofile_details)
public class UserProfileDetailActivity extends BaseActivity {

    public TabPagerAdapter mFragmentAdapter;
    private String[] titles;
    public List<BaseFragment> fragments = new ArrayList<>();
    @ViewInject(R.id.vpContent)
    public ViewPager vpContent;

    @Event(R.id.toolbar_rl_close)
    private void OnClick(View v) {
      switch (v.getId()) {
          case R.id.toolbar_rl_close:
              finish();
              break;
          default:
              break;
      }
    }

    public void initUI() {

        titles = mContext.getResources().getStringArray(R.array.userprofile_activity);
        // Titles and fragments are paired by position, so this profile page must stay first to
        // match the first title in the string array.
        Fragment fragment = PageManager.getInstance().createFragment("UserProfileFragment");
        fragment.setArguments(getIntent().getExtras());
        ((List) fragments).add(fragment);
        fragments.add(MomentsFragment.getInstance(getIntent().getExtras()));

        mFragmentAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        vpContent.setAdapter(mFragmentAdapter);
        // A limit of 2 exceeds the two pages, so both fragments are kept alive while the user
        // switches tabs.
        vpContent.setOffscreenPageLimit(2);
        setTabTitle(vpContent, titles, null);
        showTabTitle();
        toolbar_rl_back.setVisibility(View.INVISIBLE);
        toolbar_rl_close.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

}
