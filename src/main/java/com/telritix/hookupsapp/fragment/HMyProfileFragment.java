/*
 * Extends the shared profile screen with a zodiac sign badge and a voice-pending label. It also
 * routes taps to payment, premium, moments, verification, album access and profile editing.
 * initData draws from App.getCurrentUser() and reruns on the main thread after push messages and
 * coin updates. Some push message types first change and save the current user's verify, head
 * image or user state. Upgrade events call initUI rather than initData.
 */
package com.telritix.hookupsapp.fragment;

import android.content.Intent;
import android.core.compat.activity.MomentsActivity;
import android.core.compat.activity.PremiumActivity;
import android.core.compat.activity.PriAlbumRequestActivity;
import android.core.compat.activity.VerifyActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.fragment.MyProfileFragment;
import android.core.compat.view.ThemeImageView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.page.PageManager;
import app.util.ZodiacHelper;

import com.telritix.hookupsapp.R;
import com.telritix.hookupsapp.dialog.PostVoiceDialog;

import org.greenrobot.eventbus.Subscribe;

import event.CoinsUpdatedEvent;
import event.PushMessageEvent;
import event.UpgradeSuccessEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的个人档案主页
 */
public class HMyProfileFragment extends MyProfileFragment {

    @ViewInject(R.id.tivSignLogo)
    private ThemeImageView tivSignLogo;
    @ViewInject(R.id.tvSignName)
    private TextView tvSignName;
    @ViewInject(R.id.tvVoicePending)
    private TextView tvVoicePending;

    /**
     * One handler serves every listed view; tapping the top profile area opens the voice posting
     * dialog rather than a profile page.
     */
    @Event(value = {R.id.clTopUserProfile,R.id.rlUpgrade, R.id.pvpUpgrade, R.id.llFeed, R.id.rlMyPremium, R.id.llVerify, R.id.llManageAccess, R.id.llEditProfile})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.clTopUserProfile:
                new PostVoiceDialog(getContext()).show();
                break;
            case R.id.rlUpgrade:
            case R.id.pvpUpgrade://升级类型
                PageManager.getInstance().openPayment(mContext);
                break;
            case R.id.rlMyPremium://我的会员中心
                getActivity().startActivity(new Intent(mContext, PremiumActivity.class));
                break;
            case R.id.llFeed://我的心情动态列表
                MomentsActivity.openMomentsActivity(mContext);
                break;
            case R.id.llEditProfile://个人基本信息修改
                ((BaseActivity) getActivity()).openPage("MyProfileEdit");
                break;
            case R.id.llVerify://请求验证
                // The verification screen opens only for verify state 3 or 0; in any other state
                // the tap does nothing.
                if (App.getCurrentUser().getVerifystate() == 3 || App.getCurrentUser().getVerifystate() == 0) {
                    getActivity().startActivity(new Intent(getActivity(), VerifyActivity.class));
                }
                break;
            case R.id.llManageAccess:
                getActivity().startActivity(new Intent(getActivity(), PriAlbumRequestActivity.class));
                break;
            default:
                break;
        }
    }

    public static HMyProfileFragment getInstance2() {
        return new HMyProfileFragment();
    }

    /**
     * 信息变化时更新
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        // A null event or an empty type returns at once, without saving or refreshing.
        if (event == null || TextUtils.isEmpty(event.getType())) {
            return;
        }

        // Types "13" and "14" are compared as strings first; the later branches parse the type
        // with Integer.parseInt, so any other type must be numeric or parseInt throws before
        // initData runs.
        if (event.getType().equals("13")) {
            App.getCurrentUser().setVerifystate(2);
            App.saveUser();
        } else if (event.getType().equals("14")) {
            App.getCurrentUser().setVerifystate(3);
            App.saveUser();
        } else if (11 == Integer.parseInt(event.getType())) {
            App.getCurrentUser().setHeadimgstate(2);
            App.getCurrentUser().setUserstate(2);
            App.saveUser();
        } else if (12 == Integer.parseInt(event.getType())) {
            App.getCurrentUser().setHeadimgstate(3);
            App.getCurrentUser().setUserstate(2);

            App.saveUser();
        }

        // Runs for every non-empty type, including ones that matched no branch.
        initData();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshUIEvent(CoinsUpdatedEvent event) {
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        // With no current user, the method stops after the base refresh and the sign views keep
        // their previous content.
        if(App.getCurrentUser() == null)  return;

        // Example: if ZodiacHelper returns text equal, ignoring case, to the sign_leo string,
        // icon_sign_leo is chosen; empty text is replaced by the Capricorn name and gets the
        // Capricorn icon.
        String signText = ZodiacHelper.getZodiacSign(App.getCurrentUser().getBirthday());
        if (TextUtils.isEmpty(signText)) {
            signText = getString(R.string.sign_capricorn);
        }

        // Stays 0 if the text matches none of the twelve sign strings, and that 0 is then passed
        // to setImageResource.
        int signId = 0;
        if (getString(R.string.sign_aquarius).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_aquarius;
        } else if (getString(R.string.sign_pisces).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_pisces;
        } else if (getString(R.string.sign_aries).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_aries;
        } else if (getString(R.string.sign_taurus).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_taurus;
        } else if (getString(R.string.sign_gemini).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_gemini;
        } else if (getString(R.string.sign_cancer).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_cancer;
        } else if (getString(R.string.sign_leo).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_leo;
        } else if (getString(R.string.sign_virgo).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_virgo;
        } else if (getString(R.string.sign_libra).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_libra;
        } else if (getString(R.string.sign_scorpio).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_scorpio;
        } else if (getString(R.string.sign_sagittarius).equalsIgnoreCase(signText)) {
            signId = R.drawable.icon_sign_sagittarius;
        } else if (getString(R.string.sign_capricorn).equalsIgnoreCase(signText) || TextUtils.isEmpty(signText)) {
            signId = R.drawable.icon_sign_capricorn;
        }

        tivSignLogo.setImageResource(signId);
        tvSignName.setText(signText);
        // The pending label is visible only while the user has a non-empty new voice URL.
        tvVoicePending.setVisibility(TextUtils.isEmpty(App.getCurrentUser().getNewvoiceurl()) ? View.GONE : View.VISIBLE);
    }

    @Override
    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        // Subscribed without a thread mode, so EventBus calls it on the thread that posted the
        // event.
        initUI();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
