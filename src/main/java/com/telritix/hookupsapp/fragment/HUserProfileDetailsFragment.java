/*
 * Adds a zodiac sign entry to the viewed user's profile details, built from userProfileBasic's
 * birthday after the base class fills its tab data. The sign name from ZodiacHelper is matched,
 * ignoring case, against the twelve sign strings to pick an icon. The resulting entry is put at
 * the front of userDetailBeans. Block-state events only copy the blocked flag onto
 * userProfileBasic.
 */
package com.telritix.hookupsapp.fragment;

import android.core.compat.bean.UserDetailBean;
import android.core.compat.fragment.UserProfileDetailsFragment;
import android.text.TextUtils;

import app.util.ZodiacHelper;

import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.Subscribe;

import event.ProfileRefreshEvent;

import org.greenrobot.eventbus.ThreadMode;

public class HUserProfileDetailsFragment extends UserProfileDetailsFragment {

    @Override
    public void initProfileTabData() {
        super.initProfileTabData();

        String signText = ZodiacHelper.getZodiacSign(userProfileBasic.getBirthday());
        // An empty sign falls back to the Capricorn name, which then selects the Capricorn icon
        // below.
        if (TextUtils.isEmpty(signText)) {
            signText = getString(R.string.sign_capricorn);
        }
        // If the name matches none of the sign strings, the entry keeps image 0.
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

        UserDetailBean signDetailBean = new UserDetailBean();
        signDetailBean.setImage(signId);
        signDetailBean.setText(signText);
        // Sets the sign-pick flag so this bean can be told apart from the other detail beans in
        // the list.
        signDetailBean.setSignPick(true);
        // Index 0 puts the sign ahead of every entry the base class added.
        userDetailBeans.add(0, signDetailBean);
    }

    /**
     * 对方屏蔽变化更新
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(ProfileRefreshEvent event) {
        // Skipped when userProfileBasic is still null; only the flag changes here, and this method
        // refreshes no view.
        if (event != null && userProfileBasic != null) {
            userProfileBasic.setByblocked(event.isBlocked());
        }
    }
}
