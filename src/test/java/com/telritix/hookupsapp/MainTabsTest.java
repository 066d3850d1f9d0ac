/*
 * Saves a minimal signed-in user, lets Splash hand over to Main, then taps each of the five tabs
 * in turn. After each tap exactly one fragment may be visible, and it must be the screen paired
 * with that tab at the same index. Splash must be finishing by the end.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.bean.UserBasicBean;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telritix.hookupsapp.fragment.HHomeFragment;
import com.telritix.hookupsapp.fragment.HMyProfileFragment;
import com.telritix.hookupsapp.fragment.HStalkFragment;

import android.core.compat.fragment.ConnectionFragment;
import android.core.compat.fragment.MomentsFragment;

import data.UserRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user starts the app: Splash opens Main, whose five tabs each show their screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void signedInUserGetsMainWithItsTabs() {
        // Called only to start the test server before the app needs it.
        TestSupport.server();
        UserBasicBean user = new UserBasicBean();
        user.setUsercode("u1");
        user.setSessionid("s1");
        user.setNickname("Alice");
        // A usercode and a session id are enough here for Splash to treat the user as signed in
        // and open Main.
        new UserRepository(RuntimeEnvironment.getApplication()).save(user);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestSupport.settle(splash, Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);

        int[] tabs = {R.id.tabHome, R.id.tabStalk, R.id.tabConnection, R.id.tabMoments, R.id.tabProfile};
        // Index i of screens is the fragment expected after tapping tab i.
        Class<?>[] screens = {HHomeFragment.class, HStalkFragment.class, ConnectionFragment.class,
                MomentsFragment.class, HMyProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSupport.pass(Duration.ofMillis(800));
            Fragment shown = null;
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // A second visible fragment fails here, so only one screen may show per tab.
                    assertEquals(null, shown);
                    shown = f;
                }
            }
            assertEquals(screens[i], shown.getClass());
            assertEquals(View.VISIBLE, shown.getView().getVisibility());
        }
        assertTrue(splash.isFinishing());
    }
}
