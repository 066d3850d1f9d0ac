/*
 * Runs a pick-four game over twelve star-sign tiles: each load asks for location permission,
 * fetches suggested profiles filtered by three AppPrefs flags, and keeps at most one profile per
 * star sign in mSignPickList. Tapping a tile reveals that sign's profile, adds it to
 * mSelectProfileList and may send a like. The fourth new pick switches to a result panel where
 * each slot can open a profile or a chat, and a free message is consumed. resetSignImage clears
 * both collections and reloads, and it is reached from initUI, the reshuffle button, the filter
 * toggles and the avatar-upload event. The fragment stays registered on EventBus from onCreate to
 * onDestroy.
 */
package com.telritix.hookupsapp.fragment;

import android.content.Intent;
import android.core.compat.activity.FilterActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.SuggestedProfileBean;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.UploadPhotoDialog;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.UILoadingView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.FrescoImageLoader;
import app.util.ZodiacHelper;

import app.common.MessageCodes;

import app.net.ApiCallback2;
import app.net.UserApi;

import app.page.PageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;
import com.telritix.hookupsapp.activity.SignPickHelpActivity;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.UpgradeSuccessEvent;
import event.UploadHeadImageEvent;
import event.ReLoginEvent;

import anim.Rotate3dAnimation;

import listener.PermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能说明 Sign Pick Fragment
 */

@ContentView(R.layout.fragment_sign_pick)
public class SignPickFragment extends BaseFragment {
    @ViewInject(R.id.ivSignLogo)
    private ImageView ivSignLogo;
    @ViewInject(R.id.clConnect)
    private ConstraintLayout clConnect;
    /**
     * Switches among the loading, content, network-error-with-retry and custom empty states that
     * LoadData drives.
     */
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    /**
     * The twelve tiles map by index to the signs in this order: aquarius, pisces, aries, taurus,
     * gemini, cancer, leo, virgo, libra, scorpio, sagittarius, capricorn. Both onClick and
     * resetSignImage rely on this order.
     */
    @ViewInject(R.id.sdvH1)
    private SimpleDraweeView sdvH1;
    @ViewInject(R.id.sdvH2)
    private SimpleDraweeView sdvH2;
    @ViewInject(R.id.sdvH3)
    private SimpleDraweeView sdvH3;
    @ViewInject(R.id.sdvH4)
    private SimpleDraweeView sdvH4;
    @ViewInject(R.id.sdvH5)
    private SimpleDraweeView sdvH5;
    @ViewInject(R.id.sdvH6)
    private SimpleDraweeView sdvH6;
    @ViewInject(R.id.sdvH7)
    private SimpleDraweeView sdvH7;
    @ViewInject(R.id.sdvH8)
    private SimpleDraweeView sdvH8;
    @ViewInject(R.id.sdvH9)
    private SimpleDraweeView sdvH9;
    @ViewInject(R.id.sdvH10)
    private SimpleDraweeView sdvH10;
    @ViewInject(R.id.sdvH11)
    private SimpleDraweeView sdvH11;
    @ViewInject(R.id.sdvH12)
    private SimpleDraweeView sdvH12;

    /**
     * Online dots, paired by number with the tiles above. resetSignImage hides them all, and
     * showUserImage shows one when its profile's getIsonline() is 1.
     */
    @ViewInject(R.id.vOnline1)
    private View vOnline1;
    @ViewInject(R.id.vOnline2)
    private View vOnline2;
    @ViewInject(R.id.vOnline3)
    private View vOnline3;
    @ViewInject(R.id.vOnline4)
    private View vOnline4;
    @ViewInject(R.id.vOnline5)
    private View vOnline5;
    @ViewInject(R.id.vOnline6)
    private View vOnline6;
    @ViewInject(R.id.vOnline7)
    private View vOnline7;
    @ViewInject(R.id.vOnline8)
    private View vOnline8;
    @ViewInject(R.id.vOnline9)
    private View vOnline9;
    @ViewInject(R.id.vOnline10)
    private View vOnline10;
    @ViewInject(R.id.vOnline11)
    private View vOnline11;
    @ViewInject(R.id.vOnline12)
    private View vOnline12;

    /**
     * Shows how many picks are left. The text is sign_title_card formatted with 4 minus the number
     * already picked.
     */
    @ViewInject(R.id.tvSignStartTitle)
    private TextView tvSignStartTitle;
    /**
     * The three filter toggles: ivDistance mirrors AppPrefs.isFlagS, ivOnline mirrors isFlagQ and
     * ivVerified mirrors isFlagR. The same flags are sent, as 1 or 0, with each fetch.
     */
    @ViewInject(R.id.ivDistance)
    private ImageView ivDistance;
    @ViewInject(R.id.ivOnline)
    private ImageView ivOnline;
    @ViewInject(R.id.ivVerified)
    private ImageView ivVerified;
    /**
     * Shown only on the result panel while AppPrefs.getRemainingP() is above zero, labelled with
     * that count.
     */
    @ViewInject(R.id.btnReshuffle)
    private Button btnReshuffle;

    /**
     * Shown in place of the reshuffle button once no reshuffles remain. The upgrade button beside
     * it is shown only to users who are not gold.
     */
    @ViewInject(R.id.tvNoReshuffle)
    private TextView tvNoReshuffle;
    @ViewInject(R.id.btnUpgrade)
    private Button btnUpgrade;

    /**
     * The result panel that showSelectUser fills with the four picks, each as an avatar, an online
     * dot and a chat control.
     */
    @ViewInject(R.id.clShowConnect)
    private ConstraintLayout clShowConnect;
    @ViewInject(R.id.ivShowSignLogo)
    private ImageView ivShowSignLogo;
    @ViewInject(R.id.clShowItem)
    private ConstraintLayout clShowItem;
    @ViewInject(R.id.sdvShowH1)
    private SimpleDraweeView sdvShowH1;
    @ViewInject(R.id.vShowOnline1)
    private View vShowOnline1;
    @ViewInject(R.id.sdvShowH2)
    private SimpleDraweeView sdvShowH2;
    @ViewInject(R.id.vShowOnline2)
    private View vShowOnline2;
    @ViewInject(R.id.sdvShowH3)
    private SimpleDraweeView sdvShowH3;
    @ViewInject(R.id.vShowOnline3)
    private View vShowOnline3;
    @ViewInject(R.id.sdvShowH4)
    private SimpleDraweeView sdvShowH4;
    @ViewInject(R.id.vShowOnline4)
    private View vShowOnline4;
    /**
     * Shown by initUI instead of loading anything when getRemainingP() is zero or less.
     */
    @ViewInject(R.id.clShowEmpty)
    private ConstraintLayout clShowEmpty;
    @ViewInject(R.id.tvSignEmptyTitleDe)
    private TextView tvSignEmptyTitleDe;
    @ViewInject(R.id.btnEmptyUpgrade)
    private Button btnEmptyUpgrade;
    /**
     * Per-slot chat controls on the result panel. A slot is hidden when its pick is a placeholder
     * with no usercode.
     */
    @ViewInject(R.id.llShowC1)
    private View llShowC1;
    @ViewInject(R.id.llShowC2)
    private View llShowC2;
    @ViewInject(R.id.llShowC3)
    private View llShowC3;
    @ViewInject(R.id.llShowC4)
    private View llShowC4;

    /**
     * Keyed by the localized sign name from getString, so it holds at most twelve entries, one
     * profile per sign. It is filled by getSignPickList and read by the tile clicks.
     */
    private HashMap<String, SuggestedProfileBean> mSignPickList = new HashMap<>();
    /**
     * Picks in tap order. Entries may be placeholder beans with no usercode. Its size drives the
     * title count, and reaching four triggers showSelectUser.
     */
    private List<SuggestedProfileBean> mSelectProfileList = new ArrayList<>();
    /**
     * Created anew on each initUI call. LoadData and the upload event both use it.
     */
    public UploadPhotoDialog uploadDialog;
    /**
     * Handle of the latest profile fetch, kept so onDestroy can cancel it.
     */
    Callback.Cancelable cancelable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so both event handlers can
        // fire for the whole lifetime of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI touches injected views and starts a load, so it runs only after
        // super.onViewCreated has produced the view.
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a fetch that is still pending, if there is one, before leaving the bus.
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it changes views. It closes the upload dialog, then
     * clears the picks and fetches again through resetSignImage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadHeadImageEvent(UploadHeadImageEvent event) {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        resetSignImage();
    }

    /**
     * Reruns initUI so the toggle icons, the gold-only buttons and the empty panel are rebuilt
     * from the current user and AppPrefs.
     */
    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        initUI();
    }

    /**
     * Loads profiles in steps. A user with a new head image in state 3 gets the upload dialog and
     * no fetch. Otherwise a location permission dialog decides: denial shows a retry error, and
     * consent fires the fetch, whose status picks content, an empty view, the upload dialog, a
     * re-login event or a retry error. Each retry shows loading and calls LoadData again, starting
     * from the top.
     */
    private void LoadData() {
        // 当前用户有新头像且状态为3时，直接弹出上传头像对话框
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getNewheadimg()) &&
                App.getCurrentUser().getHeadimgstate() == 3) {
            // Returning here leaves the loading view as resetSignImage set it, with mSignPickList
            // still empty.
            uploadDialog.refreshAvatar();
            uploadDialog.show();
            return;
        }

        // Only the callback's isAllowed result chooses the path. The permissions asked for come
        // from App.getInstance().getLocationPermissions().
        PermissionRequestDialog dialog = new PermissionRequestDialog(mContext, new PermissionCallback() {
            @Override
            public void Callback(boolean isAllowed) {
                // On denial the retry listener calls LoadData again, so the permission dialog
                // appears once more.
                if (!isAllowed) {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                } else {
                    // Each flag becomes 1 or 0; for example isFlagQ true, isFlagS false and
                    // isFlagR true send (1, 0, 1). The returned handle is saved for cancellation
                    // in onDestroy.
                    cancelable = UserApi.fetchCupidChat(AppPrefs.isFlagQ() ? 1 : 0,
                            AppPrefs.isFlagS() ? 1 : 0, AppPrefs.isFlagR() ? 1 : 0,
                            new ApiCallback2<ResponseBean>() {
                        @Override
                        public void onSuccess(ResponseBean bean) {
                            // Only SUCCEED parses data. HEADIMAGE_BLOCKED and ACCOUNT_DELETED get
                            // their own handling, and every other status falls through to the
                            // retryable error view.
                            if (bean.getStatus() == MessageCodes.SUCCEED) {
                                // The result string is parsed by fastjson as a JSON array of
                                // SuggestedProfileBean.
                                List<SuggestedProfileBean> list = JSON.parseArray(bean.getResult(),
                                        SuggestedProfileBean.class);
                                // A null or empty list shows the custom empty view, and tapping
                                // that view opens FilterActivity. Nothing is put into
                                // mSignPickList in that case.
                                if (list != null && list.size() > 0) {
                                    // The grouping runs before showContent, so the tiles already
                                    // have profiles behind them when the content appears.
                                    getSignPickList(list);
                                    mUILoadingView.showContent();
                                } else {
                                    mUILoadingView.showCustom(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(new Intent(getContext(), FilterActivity.class));
                                        }
                                    });
                                }
                            } else if (bean.getStatus() == MessageCodes.HEADIMAGE_BLOCKED) {
                                // Same dialog as the head-image case at the top of LoadData, shown
                                // here because the server reported the head image as blocked.
                                uploadDialog.refreshAvatar();
                                uploadDialog.show();
                            } else if (bean.getStatus() == MessageCodes.ACCOUNT_DELETED) {
                                // Only posts ReLoginEvent; the screen is left as it is and a
                                // subscriber elsewhere is expected to act on the event.
                                EventBus.getDefault().post(new ReLoginEvent());
                            } else {
                                mUILoadingView.showNetworkError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mUILoadingView.showLoading();
                                        LoadData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Failures during the request show the same retry view as an unknown
                            // status.
                            mUILoadingView.showNetworkError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mUILoadingView.showLoading();
                                    LoadData();
                                }
                            });
                        }

                        // Left empty, so cancelable keeps pointing at the finished request until a
                        // new fetch replaces it.
                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }, App.getInstance().getLocationPermissions());
        dialog.show();
    }

    /**
     * Plain factory with no arguments; each call returns a new fragment.
     */
    public static SignPickFragment getInstance() {
        return new SignPickFragment();
    }

    /**
     * 按星座归类推荐用户列表
     */
    private void getSignPickList(List<SuggestedProfileBean> list) {
        // Groups profiles by star sign. Each birthday goes through ZodiacHelper.getZodiacSign, and
        // the result is matched case-insensitively against the localized sign names. The match
        // becomes the map key, and a later profile of the same sign replaces an earlier one. For
        // example, [A (leo), B (leo), C (empty sign)] gives {leo: B, capricorn: C}. A sign string
        // that matches no name, and is not empty, is dropped.
        for (int i = 0, len = list.size(); i < len; i++) {
            String sign = ZodiacHelper.getZodiacSign(list.get(i).getBirthday());
            if (getString(R.string.sign_aquarius).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_aquarius), list.get(i));
            } else if (getString(R.string.sign_pisces).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_pisces), list.get(i));
            } else if (getString(R.string.sign_aries).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_aries), list.get(i));
            } else if (getString(R.string.sign_taurus).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_taurus), list.get(i));
            } else if (getString(R.string.sign_gemini).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_gemini), list.get(i));
            } else if (getString(R.string.sign_cancer).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_cancer), list.get(i));
            } else if (getString(R.string.sign_leo).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_leo), list.get(i));
            } else if (getString(R.string.sign_virgo).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_virgo), list.get(i));
            } else if (getString(R.string.sign_libra).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_libra), list.get(i));
            } else if (getString(R.string.sign_scorpio).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_scorpio), list.get(i));
            } else if (getString(R.string.sign_sagittarius).equalsIgnoreCase(sign)) {
                mSignPickList.put(getString(R.string.sign_sagittarius), list.get(i));
            } else if (getString(R.string.sign_capricorn).equalsIgnoreCase(sign) || TextUtils.isEmpty(sign)) {
                mSignPickList.put(getString(R.string.sign_capricorn), list.get(i));
            }
        }
    }

    /**
     * Rebuilds the screen. It hides all three panels, creates the upload dialog, sets each toggle
     * icon from its flag, and then either reloads via resetSignImage or shows the empty panel.
     * Click listeners are attached last; running it again replaces them rather than stacking them.
     */
    private void initUI() {
        clConnect.setVisibility(View.GONE);
        ivSignLogo.setVisibility(View.GONE);
        clShowConnect.setVisibility(View.GONE);
        ivShowSignLogo.setVisibility(View.GONE);
        clShowEmpty.setVisibility(View.GONE);
        // A new dialog replaces any earlier one each time initUI runs. LoadData dereferences this
        // field, so it has to be set before resetSignImage runs below.
        uploadDialog = new UploadPhotoDialog(mContext);
        if (AppPrefs.isFlagS()) {
            ivDistance.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_dis_checked));
        } else {
            ivDistance.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_dis_check));
        }

        if (AppPrefs.isFlagQ()) {
            ivOnline.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_checked));
        } else {
            ivOnline.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_check));
        }

        if (AppPrefs.isFlagR()) {
            ivVerified.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_checked));
        } else {
            ivVerified.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_check));
        }

        // With no reshuffles left, no fetch is made at all; the empty panel stands in for the
        // tiles.
        if (AppPrefs.getRemainingP() > 0) {
            resetSignImage();
        } else {
            clShowEmpty.setVisibility(View.VISIBLE);
            // Gold users (getIsgold() == 1) see the empty panel without the upgrade button and its
            // extra text. A null current user is treated as not gold.
            if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) {
                btnEmptyUpgrade.setVisibility(View.GONE);
                tvSignEmptyTitleDe.setVisibility(View.GONE);
            } else {
                btnEmptyUpgrade.setVisibility(View.VISIBLE);
                tvSignEmptyTitleDe.setVisibility(View.VISIBLE);
            }
        }

        // The reshuffle button does not check the remaining count itself. It is visible only when
        // showSelectUser has found getRemainingP() above zero.
        btnReshuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSignImage();
            }
        });

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageManager.getInstance().openPayment(mContext);
            }
        });

        btnEmptyUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageManager.getInstance().openPayment(mContext);
            }
        });
    }

    /**
     * xUtils routes clicks on these ids to this method. The tile ids map to signs in the same
     * order as resetSignImage loads their logos.
     */
    @Event(value = {R.id.sdvH1, R.id.sdvH2, R.id.sdvH3, R.id.sdvH4, R.id.sdvH5,
            R.id.sdvH5, R.id.sdvH5, R.id.sdvH6, R.id.sdvH7, R.id.sdvH8, R.id.sdvH9,
            R.id.sdvH10, R.id.sdvH11, R.id.sdvH12, R.id.ivDistance, R.id.tvDistance,
            R.id.ivOnline, R.id.tvOnline, R.id.ivVerified, R.id.tvVerified,
            R.id.ivHelp})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdvH1:
                // The profile for a sign may be absent if none came back; showUserImage then
                // records an empty placeholder for the tile.
                showUserImage(sdvH1, vOnline1, mSignPickList.get(getString(R.string.sign_aquarius)));
                break;
            case R.id.sdvH2:
                showUserImage(sdvH2, vOnline2, mSignPickList.get(getString(R.string.sign_pisces)));
                break;
            case R.id.sdvH3:
                showUserImage(sdvH3, vOnline3, mSignPickList.get(getString(R.string.sign_aries)));
                break;
            case R.id.sdvH4:
                showUserImage(sdvH4, vOnline4, mSignPickList.get(getString(R.string.sign_taurus)));
                break;
            case R.id.sdvH5:
                showUserImage(sdvH5, vOnline5, mSignPickList.get(getString(R.string.sign_gemini)));
                break;
            case R.id.sdvH6:
                showUserImage(sdvH6, vOnline6, mSignPickList.get(getString(R.string.sign_cancer)));
                break;
            case R.id.sdvH7:
                showUserImage(sdvH7, vOnline7, mSignPickList.get(getString(R.string.sign_leo)));
                break;
            case R.id.sdvH8:
                showUserImage(sdvH8, vOnline8, mSignPickList.get(getString(R.string.sign_virgo)));
                break;
            case R.id.sdvH9:
                showUserImage(sdvH9, vOnline9, mSignPickList.get(getString(R.string.sign_libra)));
                break;
            case R.id.sdvH10:
                showUserImage(sdvH10, vOnline10, mSignPickList.get(getString(R.string.sign_scorpio)));
                break;
            case R.id.sdvH11:
                showUserImage(sdvH11, vOnline11, mSignPickList.get(getString(R.string.sign_sagittarius)));
                break;
            case R.id.sdvH12:
                showUserImage(sdvH12, vOnline12, mSignPickList.get(getString(R.string.sign_capricorn)));
                break;
            // For gold users each toggle sets the icon for the opposite of the current flag, then
            // stores the flipped flag. For example, isFlagS true shows icon_sign_dis_check, and
            // the flag becomes false. Users who are not gold are sent to payment, and their flag
            // stays as it was.
            case R.id.ivDistance:
            case R.id.tvDistance:
                if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) {
                    if (AppPrefs.isFlagS()) {
                        ivDistance.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_dis_check));
                    } else {
                        ivDistance.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_dis_checked));
                    }
                    AppPrefs.setFlagS(!AppPrefs.isFlagS());

                    // The reload runs only while reshuffles remain. Otherwise the changed flag is
                    // applied only by some later fetch.
                    if (AppPrefs.getRemainingP() > 0) {
                        resetSignImage();
                    }
                } else {
                    PageManager.getInstance().openPayment(mContext);
                }
                break;
            case R.id.ivOnline:
            case R.id.tvOnline:
                if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) {
                    if (AppPrefs.isFlagQ()) {
                        ivOnline.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_check));
                    } else {
                        ivOnline.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_checked));
                    }
                    AppPrefs.setFlagQ(!AppPrefs.isFlagQ());

                    // Same rule as the distance toggle: reload with the new online flag only while
                    // reshuffles remain.
                    if (AppPrefs.getRemainingP() > 0) {
                        resetSignImage();
                    }
                } else {
                    PageManager.getInstance().openPayment(mContext);
                }
                break;
            case R.id.ivVerified:
            case R.id.tvVerified:
                if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) {
                    if (AppPrefs.isFlagR()) {
                        ivVerified.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_check));
                    } else {
                        ivVerified.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_sign_checked));
                    }
                    AppPrefs.setFlagR(!AppPrefs.isFlagR());

                    // Same rule for the verified flag.
                    if (AppPrefs.getRemainingP() > 0) {
                        resetSignImage();
                    }
                } else {
                    PageManager.getInstance().openPayment(mContext);
                }
                break;
            case R.id.ivHelp:
                // Opens the help screen; no state here changes.
                startActivity(new Intent(mContext, SignPickHelpActivity.class));
                break;
        }
    }

    /**
     * 重置用户列表
     */
    private void resetSignImage() {
        // Starts a new round. Each tile goes back to its sign logo, the online dots are hidden,
        // the picks and grouped profiles are cleared, the title resets to 4, a fetch starts, and
        // the picking panel replaces the result and empty panels.
        FrescoImageLoader.loadResourceImage(sdvH1, R.drawable.sign_logo_aquarius);
        FrescoImageLoader.loadResourceImage(sdvH2, R.drawable.sign_logo_pisces);
        FrescoImageLoader.loadResourceImage(sdvH3, R.drawable.sign_logo_aries);
        FrescoImageLoader.loadResourceImage(sdvH4, R.drawable.sign_logo_taurus);
        FrescoImageLoader.loadResourceImage(sdvH5, R.drawable.sign_logo_gemini);
        FrescoImageLoader.loadResourceImage(sdvH6, R.drawable.sign_logo_cancer);
        FrescoImageLoader.loadResourceImage(sdvH7, R.drawable.sign_logo_leo);
        FrescoImageLoader.loadResourceImage(sdvH8, R.drawable.sign_logo_virgo);
        FrescoImageLoader.loadResourceImage(sdvH9, R.drawable.sign_logo_libra);
        FrescoImageLoader.loadResourceImage(sdvH10, R.drawable.sign_logo_scorpio);
        FrescoImageLoader.loadResourceImage(sdvH11, R.drawable.sign_logo_sagittarius);
        FrescoImageLoader.loadResourceImage(sdvH12, R.drawable.sign_logo_capricorn);

        vOnline1.setVisibility(View.GONE);
        vOnline2.setVisibility(View.GONE);
        vOnline3.setVisibility(View.GONE);
        vOnline4.setVisibility(View.GONE);
        vOnline5.setVisibility(View.GONE);
        vOnline6.setVisibility(View.GONE);
        vOnline7.setVisibility(View.GONE);
        vOnline8.setVisibility(View.GONE);
        vOnline9.setVisibility(View.GONE);
        vOnline10.setVisibility(View.GONE);
        vOnline11.setVisibility(View.GONE);
        vOnline12.setVisibility(View.GONE);

        // Both collections must be empty before the fetch. Otherwise old picks would count toward
        // the four, and profiles from an earlier fetch could sit behind the new tiles.
        mSelectProfileList.clear();
        mSignPickList.clear();
        mUILoadingView.showLoading();
        // Passes "4" as text, the same value that 4 minus an empty selection gives in
        // showUserImage.
        tvSignStartTitle.setText(String.format(getString(R.string.sign_title_card), "4"));
        // LoadData only starts the dialog and the request. The panel switch below runs right away,
        // not after the data arrives.
        LoadData();
        clConnect.setVisibility(View.VISIBLE);
        ivSignLogo.setVisibility(View.VISIBLE);
        clShowConnect.setVisibility(View.GONE);
        ivShowSignLogo.setVisibility(View.GONE);
        clShowEmpty.setVisibility(View.GONE);
    }

    /**
     * 显示已选的用户列表
     */
    private void showSelectUser() {
        // Needs at least four entries in mSelectProfileList, since it reads indices 0 to 3. It
        // swaps the picking panel for the result panel and fills four slots. It then spins the
        // panel, consumes a free message, attaches the profile and chat listeners, and sets up the
        // footer from the remaining reshuffle count.
        clConnect.setVisibility(View.GONE);
        ivSignLogo.setVisibility(View.GONE);
        clShowConnect.setVisibility(View.VISIBLE);
        ivShowSignLogo.setVisibility(View.VISIBLE);

        // A slot with a usercode shows the head image, an online dot when getIsonline() is 1, and
        // the chat control. A placeholder shows the not-user icon with no dot and no chat control.
        if (!TextUtils.isEmpty(mSelectProfileList.get(0).getUsercode())) {
            FrescoImageLoader.loadSignImage(sdvShowH1, mSelectProfileList.get(0).getHeadimage());
            vShowOnline1.setVisibility(mSelectProfileList.get(0).getIsonline() == 1 ? View.VISIBLE : View.GONE);
            llShowC1.setVisibility(View.VISIBLE);
        } else {
            FrescoImageLoader.loadResourceImage(sdvShowH1, R.drawable.icon_sign_not_user);
            vShowOnline1.setVisibility(View.GONE);
            llShowC1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mSelectProfileList.get(1).getUsercode())) {
            FrescoImageLoader.loadSignImage(sdvShowH2, mSelectProfileList.get(1).getHeadimage());
            vShowOnline2.setVisibility(mSelectProfileList.get(1).getIsonline() == 1 ? View.VISIBLE : View.GONE);
            llShowC2.setVisibility(View.VISIBLE);
        } else {
            FrescoImageLoader.loadResourceImage(sdvShowH2, R.drawable.icon_sign_not_user);
            vShowOnline2.setVisibility(View.GONE);
            llShowC2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mSelectProfileList.get(2).getUsercode())) {
            FrescoImageLoader.loadSignImage(sdvShowH3, mSelectProfileList.get(2).getHeadimage());
            vShowOnline3.setVisibility(mSelectProfileList.get(2).getIsonline() == 1 ? View.VISIBLE : View.GONE);
            llShowC3.setVisibility(View.VISIBLE);
        } else {
            FrescoImageLoader.loadResourceImage(sdvShowH3, R.drawable.icon_sign_not_user);
            vShowOnline3.setVisibility(View.GONE);
            llShowC3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mSelectProfileList.get(3).getUsercode())) {
            FrescoImageLoader.loadSignImage(sdvShowH4, mSelectProfileList.get(3).getHeadimage());
            vShowOnline4.setVisibility(mSelectProfileList.get(3).getIsonline() == 1 ? View.VISIBLE : View.GONE);
            llShowC4.setVisibility(View.VISIBLE);
        } else {
            FrescoImageLoader.loadResourceImage(sdvShowH4, R.drawable.icon_sign_not_user);
            vShowOnline4.setVisibility(View.GONE);
            llShowC4.setVisibility(View.GONE);
        }
        // The pivot uses half of clShowItem's width once that exceeds 10 px, and otherwise half
        // the screen width. A 0 px width on a 1080 px screen gives centerX 540. centerY is 0 when
        // the height is still 0.
        int minW = DensityUtils.getScreenWidth(mContext);
        float centerX = clShowItem.getWidth() > 10 ? clShowItem.getWidth() / 2f : minW / 2f;
        float centerY = clShowItem.getHeight() / 2f;
        // Spins the result panel once through 360 degrees over 1000 ms.
        Animation rotateAnim = new Rotate3dAnimation(0, 360, centerX, centerY, 0, Rotate3dAnimation.PIVOT_TYPE, true);
        rotateAnim.setDuration(1000);//设置动画持续周期
        clShowItem.startAnimation(rotateAnim);
        // Runs once each time a set of four picks is revealed.
        AppPrefs.consumeFreeMessage();

        // Each slot captures its bean in a final local for its two listeners. An avatar tap opens
        // the profile or shows a toast for a placeholder. A chat tap acts only when there is a
        // usercode.
        final SuggestedProfileBean profile1 = mSelectProfileList.get(0);
        sdvShowH1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(profile1.getUsercode())) {
                    ((BaseActivity) mContext).openUserProfilePage(profile1.getUsercode(), profile1.getNickname(),
                            profile1.getGender(), true, -1, false);
                } else {
                    Toast.makeText(mContext, R.string.sign_not_user, Toast.LENGTH_SHORT).show();
                }
            }
        });
        llShowC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(profile1.getUsercode())) {
                    ((BaseActivity) mContext).openChat(mContext, profile1.getUsercode(), profile1.getNickname(),
                            profile1.getGender());
                }
            }
        });

        // Despite the name, bean1 is the second pick (index 1); bean2 and bean3 are likewise the
        // third and fourth.
        final SuggestedProfileBean bean1 = mSelectProfileList.get(1);
        sdvShowH2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(bean1.getUsercode())) {
                    ((BaseActivity) mContext).openUserProfilePage(bean1.getUsercode(), bean1.getNickname(),
                            bean1.getGender(), true, -1, false);
                } else {
                    Toast.makeText(mContext, R.string.sign_not_user, Toast.LENGTH_SHORT).show();
                }
            }
        });
        llShowC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean1.getUsercode())) {
                    ((BaseActivity) mContext).openChat(mContext, bean1.getUsercode(), bean1.getNickname(),
                            bean1.getGender());
                }
            }
        });

        final SuggestedProfileBean bean2 = mSelectProfileList.get(2);
        sdvShowH3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(bean2.getUsercode())) {
                    ((BaseActivity) mContext).openUserProfilePage(bean2.getUsercode(), bean2.getNickname(),
                            bean2.getGender(), true, -1, false);
                } else {
                    Toast.makeText(mContext, R.string.sign_not_user, Toast.LENGTH_SHORT).show();
                }
            }
        });
        llShowC3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean2.getUsercode())) {
                    ((BaseActivity) mContext).openChat(mContext, bean2.getUsercode(), bean2.getNickname(),
                            bean2.getGender());
                }
            }
        });

        final SuggestedProfileBean bean3 = mSelectProfileList.get(3);
        sdvShowH4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(bean3.getUsercode())) {
                    ((BaseActivity) mContext).openUserProfilePage(bean3.getUsercode(), bean3.getNickname(),
                            bean3.getGender(), true, -1, false);
                } else {
                    Toast.makeText(mContext, R.string.sign_not_user, Toast.LENGTH_SHORT).show();
                }
            }
        });
        llShowC4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean3.getUsercode())) {
                    ((BaseActivity) mContext).openChat(mContext, bean3.getUsercode(), bean3.getNickname(),
                            bean3.getGender());
                }
            }
        });

        // Read after consumeFreeMessage has run. When above zero, the count is formatted into the
        // reshuffle label; for example, 2 fills sign_reshuffle with 2. At zero or below, gold
        // users get sign_title_empty, and other users get sign_no_reshuffle with the upgrade
        // button.
        if (AppPrefs.getRemainingP() > 0) {
            btnReshuffle.setText(String.format(getString(R.string.sign_reshuffle), AppPrefs.getRemainingP()));
            btnReshuffle.setVisibility(View.VISIBLE);
            tvNoReshuffle.setVisibility(View.GONE);
            btnUpgrade.setVisibility(View.GONE);
        } else {
            btnReshuffle.setVisibility(View.GONE);
            tvNoReshuffle.setVisibility(View.VISIBLE);
            if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) {
                btnUpgrade.setVisibility(View.GONE);
                tvNoReshuffle.setText(R.string.sign_title_empty);
            } else {
                btnUpgrade.setVisibility(View.VISIBLE);
                tvNoReshuffle.setText(R.string.sign_no_reshuffle);
            }
        }
    }

    /**
     * 显示用户头像和添加列表
     */
    private void showUserImage(SimpleDraweeView simpleDraweeView, View viewOnline, SuggestedProfileBean bean) {
        // Membership uses SuggestedProfileBean.equals. A tile whose profile is already picked
        // becomes a shortcut to that profile, or a toast if it has no usercode, and nothing is
        // added again.
        if (mSelectProfileList.contains(bean)) { // 已存在
            if (bean != null && !TextUtils.isEmpty(bean.getUsercode())) {
                ((BaseActivity) mContext).openUserProfilePage(bean.getUsercode(), bean.getNickname(),
                        bean.getGender(), true, -1, false);
            } else {
                Toast.makeText(mContext, R.string.sign_not_user, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A sign with no profile still uses up a pick, as an empty bean that the result panel
            // shows as a not-user slot.
            if (bean == null) {
                bean = new SuggestedProfileBean();
            }
            mSelectProfileList.add(bean);
            // The title counts down the picks left; after the second pick the size is 2, so "2" is
            // shown.
            tvSignStartTitle.setText(String.format(getString(R.string.sign_title_card),
                    "" + (4 - mSelectProfileList.size())));
            // The fourth new pick goes straight to the result panel, so that tile is not flipped
            // or spun.
            if (mSelectProfileList.size() > 3) {
                showSelectUser();
            } else {
                if (!TextUtils.isEmpty(bean.getHeadimage())) {
                    FrescoImageLoader.loadSignImage(simpleDraweeView, bean.getHeadimage());
                } else {
                    FrescoImageLoader.loadResourceImage(simpleDraweeView, R.drawable.icon_sign_not_user);
                }
                // The pivot is the tile's own center, so the spin turns in place.
                float centerX = simpleDraweeView.getWidth() / 2f;
                float centerY = simpleDraweeView.getHeight() / 2f;
                Animation rotateAnim = new Rotate3dAnimation(0, 360, centerX, centerY, 0,
                        Rotate3dAnimation.PIVOT_TYPE, true);
                rotateAnim.setDuration(1000);//设置动画持续周期
                simpleDraweeView.startAnimation(rotateAnim);
                if (bean.getIsonline() == 1) {
                    viewOnline.setVisibility(View.VISIBLE);
                } else {
                    viewOnline.setVisibility(View.GONE);
                }
            }
            // A like is started for every new pick with a usercode, including the fourth, and
            // never for a placeholder.
            if (!TextUtils.isEmpty(bean.getUsercode())) {
                ServiceStarter.startLike(4, bean.getUsercode(), bean.getNickname(), bean.getGender());
            }
        }
    }
}
