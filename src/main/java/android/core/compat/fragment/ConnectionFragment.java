/*
 * Hosts a message page and a likes page in a pager that cannot be swiped, with tab titles read
 * from a string array resource. onViewCreated loads the titles, then addFragment builds the two
 * pages and initAdapter puts a new adapter on the pager. The adapter also hands the pager and
 * titles to an optional listener. That listener must be set through addInitViewPager before the
 * view is created to be notified on the first build.
 */
package android.core.compat.fragment;

import app.adapter.TabPagerAdapter;

import android.core.compat.app.BaseFragment;
import android.core.compat.im.fragment.MessageFragment;
import android.core.compat.view.NoScrollViewPager;
import android.os.Bundle;
import android.view.View;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnTitlesReadyListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_connection)//消息界面
public class ConnectionFragment extends BaseFragment {
    protected List<BaseFragment> fragments = new ArrayList<>();
    @ViewInject(R.id.vpContent)           private NoScrollViewPager vpContent;
    /**
     * Stays null until onViewCreated, so initAdapter called earlier passes null titles.
     */
    private String[] titles;//标题数组取自资源文件
    private TabPagerAdapter mFragmentAdapter;
    public ConnectionFragment() {
    }
    private OnTitlesReadyListener viewPageInitListtener=null;
    public static ConnectionFragment getInstance(){
        return new ConnectionFragment();
    }

    /**
     * The two pages are made once; each call rebuilds the adapter on the current view.
     */
    public void addFragment(){
        if (fragments.isEmpty()) {
            fragments.add(MessageFragment.getInstance());
            fragments.add(LikeFragment.getInstance(3));
        }
        initAdapter();
    }

    public ConnectionFragment addInitViewPager(OnTitlesReadyListener viewPageInitListtener){
        this.viewPageInitListtener=viewPageInitListtener;
        return this;
    }
    public void initAdapter(){
        mFragmentAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        vpContent.setAdapter(mFragmentAdapter);
        // The listener gets the pager only after its adapter is set, so it can bind tabs to the
        // pages.
        if(viewPageInitListtener!=null)viewPageInitListtener.onTitlesReady(vpContent,titles);
        // A limit of 2 keeps both pages in memory, so switching tabs does not recreate them.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setNoScroll(true);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Titles must be read before addFragment, because initAdapter passes them to the adapter
        // and listener.
        titles=mContext.getResources().getStringArray(R.array.contact_fragment);
        addFragment();
    }
 }
