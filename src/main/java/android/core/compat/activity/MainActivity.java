/*
 * Hosts the signed-in app as five tabs whose fragments are created once in onCreate and then shown
 * by index. showTab hides the current fragment, adds or shows the chosen one, marks its tab view
 * selected and rebuilds the shared toolbar through showTabToolbar. A fragment with a ViewPager
 * reports it through onTitlesReady, which stores the pager and its titles under the owning tab.
 * The activity also starts chat sign-in when no connection exists, opens call screens from
 * notification extras and EventBus events, and signs in again or out when the server ends the
 * session.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.dialog.MatchDialog;
import android.core.compat.fragment.ConnectionFragment;
import android.core.compat.fragment.MomentsFragment;
import android.core.compat.service.ServiceStarter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.common.IntentKeys;
import app.common.MessageCodes;
import app.data.AppDataManager;
import app.net.UserApi;
import app.util.AppPrefs;

import c0.ImUnreadManager;

import dao.MessageDao;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupsapp.R;
import com.telritix.hookupsapp.fragment.HHomeFragment;
import com.telritix.hookupsapp.fragment.HMyProfileFragment;
import com.telritix.hookupsapp.fragment.HStalkFragment;

import event.CloseActivityEvent;
import event.MatchEvent;
import event.MatchCallEvent;
import event.MeetCallEvent;
import event.ReLoginEvent;
import event.RefreshRedPointEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import listener.OnTitlesReadyListener;

/**
 * The screen after sign-in: five tabs (discover, stalk, connections, moments, my profile), each
 * a fragment added when first chosen and then shown or hidden, with the current tab's pages as
 * tabs in the toolbar.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements OnTitlesReadyListener {

    /**
     * The order of these ids fixes each tab's index: 0 home, 1 stalk, 2 connections, 3 moments and
     * 4 profile. The fragments, pagers and pageTitles arrays use the same index, and
     * showTabToolbar tests 3 and 4 by number.
     */
    private static final int[] TAB_IDS = {R.id.tabHome, R.id.tabStalk, R.id.tabConnection, R.id.tabMoments, R.id.tabProfile};

    @ViewInject(R.id.vMessageRedPoint)
    private View vMessageRedPoint;

    /**
     * Holds one entry per tab. A tab's pagers and pageTitles entries stay null until its fragment
     * reports a pager through onTitlesReady.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private final ViewPager[] pagers = new ViewPager[TAB_IDS.length];
    private final String[][] pageTitles = new String[TAB_IDS.length][];
    /**
     * Stays -1 until the first showTab, so that first call has no fragment to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; every @Subscribe method below depends on
        // this registration.
        EventBus.getDefault().register(this);
        fragments[0] = HHomeFragment.getInstance().addInitViewPager(this);
        fragments[1] = HStalkFragment.getInstance().addInitViewPager(this);
        fragments[2] = ConnectionFragment.getInstance().addInitViewPager(this);
        fragments[3] = MomentsFragment.getInstance(null);
        fragments[4] = HMyProfileFragment.getInstance2();
        // Tab 0 is shown at start, so its fragment is added here; the other fragments are added
        // only when their tab is first chosen.
        showTab(0);
        RefreshMessageRedPrint();
        // The launch intent may come from a call notification. onNewIntent handles the same extras
        // when the activity already exists.
        openCallFromExtras(getIntent().getExtras());
        // After a sign-in or sign-up chat is signed out; at a start with a stored user
        // ForegroundTracker has started its sign-in already.
        if (AppDataManager.getInstance().getCurrentConnection() == null) {
            ServiceStarter.startImLogin(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openCallFromExtras(intent.getExtras());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Event({R.id.tabHome, R.id.tabStalk, R.id.tabConnection, R.id.tabMoments, R.id.tabProfile,
            R.id.toolbar_rl_none, R.id.toolbar_rl_menu})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_none:
                startActivity(new Intent(this, PostMomentActivity.class));
                break;
            case R.id.toolbar_rl_menu:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                // Any id not handled above is one of the tab views, and its position in TAB_IDS
                // gives the tab to show.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == v.getId()) {
                        showTab(i);
                    }
                }
                break;
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // A fragment is added to main_content only once. After that it is only shown and hidden,
        // so its state and views stay alive between tab switches.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        // commitNow applies the transaction at once, so the fragment's added state is current
        // before the next showTab checks isAdded.
        transaction.commitNow();
        currentTab = index;
        // Exactly the chosen tab view is marked selected. For example, index 2 selects
        // tabConnection and clears the other four.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        showTabToolbar(index);
    }

    private void showTabToolbar(int index) {
        toolbar_rl_back.setVisibility(View.GONE);
        toolbar_rl_none.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        toolbar_btn_none.setText(R.string.Post);
        toolbar_rl_menu.setVisibility(index == 4 ? View.VISIBLE : View.GONE);
        // A tab whose fragment reported a pager shows its page titles as toolbar tabs. Any other
        // tab shows its own label, read from the tab view, as the title.
        if (pagers[index] != null) {
            setTabTitle(pagers[index], pageTitles[index], null);
            showTabTitle();
        } else {
            toolbar_tab.setVisibility(View.GONE);
            // Requires each tab view to be a TextView.
            setToolbarTitle(((TextView) findViewById(TAB_IDS[index])).getText().toString());
        }
    }

    @Override
    public void onTitlesReady(ViewPager viewPager, String[] titles) {
        for (int i = 0; i < fragments.length; i++) {
            // The pager is matched to its tab by looking up its id in each fragment's view and
            // comparing the result by identity, so a pager with the same id in another fragment is
            // not taken. Fragments whose view does not exist yet are passed over.
            if (fragments[i] != null && fragments[i].getView() != null
                    && fragments[i].getView().findViewById(viewPager.getId()) == viewPager) {
                pagers[i] = viewPager;
                pageTitles[i] = titles;
                // The toolbar is rebuilt only when the reporting tab is the visible one; other
                // tabs pick up their titles the next time showTab runs for them.
                if (i == currentTab) {
                    showTabToolbar(i);
                }
            }
        }
    }

    /**
     * The red dot of the connections tab shows while any chat message is unread.
     */
    public void RefreshMessageRedPrint() {
        vMessageRedPoint.setVisibility(ImUnreadManager.getInstance().getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the filter for the voice list, which reloads on LoadDataEvent type 2.
     */
    public void EditFilter() {
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra(IntentKeys.INPUT_TYPE_KEY, 2);
        startActivity(intent);
    }

    /**
     * A call notification opened the app: type 18 is a call, 21 a match call (as the floating
     * invitation card tells them apart).
     */
    private void openCallFromExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        // Comparing from the constant gives false when the type extra is missing. Missing int
        // extras read as 0.
        if ("18".equals(extras.getString("type"))) {
            OnlineChatActivity.openOnlineChatIn(this, extras.getString("usercode"), extras.getString("username"),
                    extras.getString("imageurl"), extras.getInt("call_roomid"), extras.getInt("call_appid"),
                    extras.getString("call_usernsign"));
        } else if ("21".equals(extras.getString("type"))) {
            // Calls opened from notification extras pass true for this argument, while the event
            // handlers below pass false.
            MatchCallActivity.openMatchCall(this, extras.getString("usercode"), extras.getString("username"),
                    extras.getString("imageurl"), extras.getInt("call_roomid"), extras.getInt("call_appid"),
                    extras.getString("call_usernsign"), true, OnlineChatActivity.CALL_TYPE_IN);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(RefreshRedPointEvent event) {
        RefreshMessageRedPrint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseActivityEvent(CloseActivityEvent event) {
        // CloseActivityEvent reaches every subscriber, and only an event naming this class
        // finishes this screen.
        if (MainActivity.class.getName().equals(event.getPageName())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatch(MatchEvent event) {
        new MatchDialog(this, event.getUserCode(), event.getUserName(), event.getHeadImage(), event.getGender()).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchCall(MatchCallEvent event) {
        MatchCallActivity.openMatchCall(this, event.getUserCode(), event.getUserName(), event.getHeadImageUrl(),
                event.getCallRoomId(), event.getAppId(), event.getUserSign(), false, OnlineChatActivity.CALL_TYPE_IN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetCall(MeetCallEvent event) {
        MatchCallActivity.openMatchCall(this, event.getUserCode(), event.getUserName(), event.getHeadImageUrl(),
                event.getCallRoomId(), event.getAppId(), event.getUserSign(), false, OnlineChatActivity.CALL_TYPE_IN);
    }

    /**
     * The session ended on the server: signs in again with the stored credentials, or goes back to
     * the start when that fails.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReLogin(ReLoginEvent event) {
        // Runs on a background thread, as the subscription asks, so the blocking sign-in call does
        // not hold up the main thread.
        ResponseBean rs = UserApi.loginAgain();
        // A successful answer with a result replaces the stored user, and a failed answer signs
        // out. A null answer does neither and leaves the session as it is.
        if (rs != null && rs.getStatus() == MessageCodes.SUCCEED && !TextUtils.isEmpty(rs.getResult())) {
            App.updateUser(JSON.parseObject(rs.getResult(), UserBasicBean.class));
        } else if (rs != null) {
            // Sign-out touches pages and views, so it is posted to the main thread through the
            // xUtils task manager.
            x.task().post(() -> {
                // Signs out as Settings does, chat included, so the next user starts clean.
                ServiceStarter.stopSyncUserInfo();
                ServiceStarter.stopLoadData();
                AppPrefs.clearAll2();
                ServiceStarter.startImLogin(0);
                new MessageDao().clear();
                App.clearCurrentUser();
                // openPage finishes this screen only when CloseThis is set, so finish is called
                // explicitly after the start page is opened.
                openPage("Splash");
                finish();
            });
        }
    }
}
