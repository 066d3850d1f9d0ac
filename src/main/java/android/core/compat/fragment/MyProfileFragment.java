/*
 * Shows the signed-in user's profile summary: name, age, avatar over a blurred copy, membership,
 * verification state and a count badge. The data is read from App.getCurrentUser() and
 * App.pageOffset. initData fills these views and rebuilds the upgrade banner pager, and initUI
 * adds the badge on top of it. They run on view creation, resume, un-hiding, upgrade and coin
 * events, and push messages; some push types first change the stored user and save it. A five-item
 * promotional banner is built once in onCreate and advances every five seconds through a task that
 * reposts itself until onDestroy removes it.
 */
package android.core.compat.fragment;

import android.content.Intent;
import android.core.compat.activity.MomentsActivity;
import android.core.compat.activity.PremiumActivity;
import android.core.compat.activity.PriAlbumRequestActivity;
import android.core.compat.activity.VerifyActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.PayBannerBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.view.viewpagerx.PaymentViewPager;
import android.core.compat.view.viewpagerx.BannerPagerAdapter;
import android.core.compat.view.viewpagerx.ViewPageRoundView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.FrescoImageLoader;
import app.util.AddressUtil;

import app.page.PageManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.UpgradeSuccessEvent;
import event.PushMessageEvent;
import event.CoinsUpdatedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import dao.MessageDao;

/**
 * Registers on EventBus in onCreate and unregisters in onDestroy, so the three subscribers below
 * can fire for the fragment's whole life.
 */
@ContentView(R.layout.fragment_myprofile)
public class MyProfileFragment extends BaseFragment {

    @ViewInject(R.id.sdvImage)
    private SimpleDraweeView sdvImage;
    @ViewInject(R.id.sdvImageBg)
    private SimpleDraweeView sdvImageBg;
    @ViewInject(R.id.tvUsername)
    private TextView tvUsername;
    @ViewInject(R.id.ivVerified)
    private ImageView ivVerified;
    @ViewInject(R.id.ivMember)
    private ImageView ivMember;
    @ViewInject(R.id.tvAge)
    private TextView tvAge;
    @ViewInject(R.id.ivVerifyArrow)
    private ImageView ivVerifyArrow;
    private MessageDao dbDao = new MessageDao();
    @ViewInject(R.id.msvRoot)
    private ScrollView msvRoot;
    private int sumGender = 0x7F;
    @ViewInject(R.id.tvVerifyState)
    TextView tvVerifyState;
    @ViewInject(R.id.tvPending)
    TextView tvPending;
    @ViewInject(R.id.pvpUpgrade)
    PaymentViewPager pvpUpgrade;
    @ViewInject(R.id.vprvUpgrade)
    ViewPageRoundView vprvUpgrade;
    /**
     * Replaced on every initData call and handed to pvpUpgrade; the banner task reads its count to
     * know when to wrap around.
     */
    BannerPagerAdapter upgradePagerAdapter;
    @ViewInject(R.id.rlMyPremium)
    RelativeLayout rlMyPremium;
    @ViewInject(R.id.rlUpgrade)
    RelativeLayout rlUpgrade;
    @ViewInject(R.id.tvExpireTime)
    TextView tvExpireTime;

    Callback.Cancelable cancelable;

    /**
     * Kept so onDestroy can remove the self-reposting rotation from the xUtils task handler.
     */
    private Runnable bannerTask;

    @ViewInject(R.id.tvPriAlbumNum)
    TextView tvPriAlbumNum;

    /**
     * Filled by initUpgrade and passed to each new BannerPagerAdapter in initData.
     */
    List<PayBannerBean> payBannerBeans = new ArrayList<>();
    public static MyProfileFragment getInstance() {
        MyProfileFragment myprofileFragment = new MyProfileFragment();
        return myprofileFragment;
    }

    /**
     * Called once from onCreate: it clears and refills the five banner entries and starts the
     * rotation before any view or adapter exists.
     */
    private void initUpgrade() {

        payBannerBeans.clear();

        PayBannerBean payBannerBean1 = new PayBannerBean();
        payBannerBean1.setImageId(R.drawable.upgrade_like);
        payBannerBean1.setTitleId(R.string.label_payment_title_liked);
        payBannerBeans.add(payBannerBean1);

        PayBannerBean payBannerBean2 = new PayBannerBean();
        payBannerBean2.setImageId(R.drawable.upgrade_look);
        payBannerBean2.setTitleId(R.string.label_payment_title_visited);
        payBannerBeans.add(payBannerBean2);

        PayBannerBean payBannerBean3 = new PayBannerBean();
        payBannerBean3.setImageId(R.drawable.upgrade_suggest);
        payBannerBean3.setTitleId(R.string.label_payment_title_suggested);
        payBannerBeans.add(payBannerBean3);

        PayBannerBean payBannerBean4 = new PayBannerBean();
        payBannerBean4.setImageId(R.drawable.upgrade_search);
        payBannerBean4.setTitleId(R.string.label_payment_title_search);
        payBannerBeans.add(payBannerBean4);

        PayBannerBean payBannerBean5 = new PayBannerBean();
        payBannerBean5.setImageId(R.drawable.upgrade_message);
        payBannerBean5.setTitleId(R.string.label_payment_title_messages);
        payBannerBeans.add(payBannerBean5);

        // 每5秒自动切换到下一页，最后一页之后回到第一页
        bannerTask = new Runnable() {
            @Override
            public void run() {

                if (upgradePagerAdapter != null && pvpUpgrade != null) {
                    // Wraps to the first page after the last. With 5 items, current 4 gives 4+1 ==
                    // 5, so 0; current 2 gives 3.
                    int curItem =  (pvpUpgrade.getCurrentItem() + 1) == upgradePagerAdapter.getCount() ?  0 : (pvpUpgrade.getCurrentItem() + 1);
                    pvpUpgrade.setCurrentItem(curItem);
                }


                // Reposts even when the adapter or pager is still null, so the rotation keeps
                // going until onDestroy removes it.
                x.task().postDelayed(this, 5000);
            }
        };
        x.task().postDelayed(bannerTask, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent pushMessageEvent) {
        // Null events and empty types return early. Types not matched below still fall through to
        // initData.
        if (pushMessageEvent == null || TextUtils.isEmpty(pushMessageEvent.getType())) {
            return;
        }

        // Each matching type changes the shared current user and persists it with App.saveUser
        // before initData re-reads that same object.
        if (pushMessageEvent.getType().equals("13")) {
            App.getCurrentUser().setVerifystate(2);
            App.saveUser();
        } else if (pushMessageEvent.getType().equals("14")) {
            App.getCurrentUser().setVerifystate(3);
            App.saveUser();
        } else if (11 == Integer.parseInt(pushMessageEvent.getType())) {
            App.getCurrentUser().setHeadimgstate(2);
            App.getCurrentUser().setUserstate(2);
            App.saveUser();
        } else if (12 == Integer.parseInt(pushMessageEvent.getType())) {
            App.getCurrentUser().setHeadimgstate(3);
            App.getCurrentUser().setUserstate(2);
            App.saveUser();
        }

        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshUIEvent(CoinsUpdatedEvent coinsUpdatedEvent) {
        initData();
    }

    public void initData() {
        // With no current user every view keeps its previous content.
        UserBasicBean userBasicBean = App.getCurrentUser();
        if (userBasicBean == null) {
            return;
        }

        // 1：待激活 3：封号
        if (userBasicBean.getUserstate() == 1) {
            tvPending.setText(R.string.myprofile_pending);
            tvPending.setVisibility(View.VISIBLE);
        } else if (App.getCurrentUser().getUserstate() == 3) {
            tvPending.setText(R.string.myprofile_block);
            tvPending.setVisibility(View.VISIBLE);
        } else {
            tvPending.setVisibility(View.GONE);
        }

        // The trailing comma separates the name from the age shown next to it in tvAge.
        tvUsername.setText(userBasicBean.getNickname() + ",");
        tvAge.setText(userBasicBean.getAge() + "");

        // The avatar URL comes from AddressUtil, not the bean. When it is empty, both image views
        // keep whatever they showed before.
        String url = AddressUtil.getHeadImageUrl();

        if (!TextUtils.isEmpty(url)) {
            FrescoImageLoader.loadUrlImage(sdvImage, url, false, userBasicBean.getGender());
            FrescoImageLoader.loadBlurredImage(sdvImageBg, url);
        }

        // getIsgold() == 1 turns name and age gold, shows the member icon and swaps the upgrade
        // block for the premium block; any other value does the reverse.
        if (userBasicBean.getIsgold() == 1) {
            tvUsername.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gold));
            tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gold));
            ivMember.setVisibility(View.VISIBLE);

            rlUpgrade.setVisibility(View.GONE);
            rlMyPremium.setVisibility(View.VISIBLE);

            // The expiry text is set only when an end time exists; otherwise tvExpireTime keeps
            // its previous text.
            if (App.getCurrentUser() != null && App.getCurrentUser().getEndtime() != null) {
                String expireTime = "" + DateUtils.formatMonthDay(App.getCurrentUser().getEndtime());
                tvExpireTime.setText(getString(R.string.lable_expire_on) + " " + expireTime);
            }

        } else {
            tvUsername.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            ivMember.setVisibility(View.GONE);

            rlUpgrade.setVisibility(View.VISIBLE);
            rlMyPremium.setVisibility(View.GONE);
        }

        // The arrow is visible only for state 3 and unlisted states such as 0. These are the
        // states for which tapping llVerify opens VerifyActivity.
        if (userBasicBean.getVerifystate() == 1) {
            tvVerifyState.setText(R.string.Pending);
            tvVerifyState.setTextColor(ContextCompat.getColor(mContext, R.color.confirm));
            ivVerified.setVisibility(View.GONE);
            ivVerifyArrow.setVisibility(View.GONE);
        } else if (userBasicBean.getVerifystate() == 2) {
            tvVerifyState.setText(R.string.label_successful);
            tvVerifyState.setTextColor(ContextCompat.getColor(mContext, R.color.verify_successful));
            ivVerified.setVisibility(View.VISIBLE);
            ivVerifyArrow.setVisibility(View.GONE);
        } else if (userBasicBean.getVerifystate() == 3) {
            tvVerifyState.setText(R.string.not_pass);
            ivVerified.setVisibility(View.GONE);
            ivVerifyArrow.setVisibility(View.VISIBLE);
            tvVerifyState.setTextColor(ContextCompat.getColor(mContext, R.color.alert));
        } else {
            ivVerified.setVisibility(View.GONE);
            tvVerifyState.setText(R.string.label_verify);
            ivVerifyArrow.setVisibility(View.VISIBLE);
            tvVerifyState.setTextColor(ContextCompat.getColor(mContext, R.color.verify_default));
        }

        // A new adapter on each call resets the pager's pages, and the round indicator is attached
        // again with the current count, five with the entries from initUpgrade.
        upgradePagerAdapter = new BannerPagerAdapter(mContext);
        upgradePagerAdapter.addSkuList(payBannerBeans);

        pvpUpgrade.setAdapter(upgradePagerAdapter);
        vprvUpgrade.attach2ViewPage(pvpUpgrade, upgradePagerAdapter.getCount());
    }

    @Event({R.id.llEditProfile,
            R.id.llFeed,
            R.id.llManageAccess,
            R.id.llVerify,
            R.id.rlUpgrade,
            R.id.rlMyPremium,
            R.id.pvpUpgrade
            })
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.llEditProfile:
                ((BaseActivity)getActivity()).openPage("MyProfileEdit");
                break;

            case R.id.llFeed:
                MomentsActivity.openMomentsActivity(mContext);
                break;

            // Opens VerifyActivity only for verify state 3 or 0; taps in other states do nothing.
            case R.id.llVerify: {
                if (App.getCurrentUser().getVerifystate() == 3 || App.getCurrentUser().getVerifystate() == 0) {
                    getActivity().startActivity(new Intent(getActivity(), VerifyActivity.class));
                }
            }
            break;
            case R.id.llManageAccess: {
                getActivity().startActivity(new Intent(getActivity(), PriAlbumRequestActivity.class));
            }
            break;

            // Both the upgrade block and the banner pager itself open the payment page.
            case R.id.rlUpgrade:
            case R.id.pvpUpgrade:
                PageManager.getInstance().openPayment(mContext);
                break;
            case R.id.rlMyPremium:
                Intent lastestFinexpired = new Intent(mContext, PremiumActivity.class);
                getActivity().startActivity(lastestFinexpired);
                break;
        }
    }

    protected void initUI() {
        initData();

        // The badge shows App.pageOffset only when it is positive; zero or negative hides it.
        if (App.pageOffset > 0) {
            tvPriAlbumNum.setText("" + App.pageOffset);
            tvPriAlbumNum.setVisibility(View.VISIBLE);
        } else {
            tvPriAlbumNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Builds the banner entries once per fragment, so later initData calls only rebuild the
        // adapter from the same list.
        initUpgrade();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the shared user on every resume, in addition to the call from
        // onViewCreated.
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Unlike the other two subscribers, this one uses EventBus's default posting mode, so initUI
     * runs on whichever thread posted the event.
     */
    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent upgradeSuccessEvent) {
        initUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-reads user data only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            initUI();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (cancelable != null) {
            cancelable.cancel();
        }

        // Removing the task stops the five-second rotation, which would otherwise keep reposting
        // itself after the fragment is destroyed.
        if (bannerTask != null) {
            x.task().removeCallbacks(bannerTask);
        }

    }
}
