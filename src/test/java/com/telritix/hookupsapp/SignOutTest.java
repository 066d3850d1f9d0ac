/*
 * Signs a user in by saving them on the device, then signs out from Settings. It checks that the
 * stored user is gone, that Settings closes, and that Splash comes back with its sign-in button
 * shown.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SettingActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;

import com.alibaba.fastjson.JSON;

import data.UserRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign out from Settings: the stored user is cleared and Splash offers sign-in again. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signOutClearsTheUserAndSplashShowsSignInAgain() throws Exception {
        // registerOnServer returns the server's JSON for the new account, which is parsed into the
        // bean the app stores; the password is set by hand before saving.
        UserBasicBean user = JSON.parseObject(TestSupport.registerOnServer("lee@example.com", "secret1"), UserBasicBean.class);
        user.setPassword("secret1");
        new UserRepository(RuntimeEnvironment.getApplication()).save(user);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for Splash to start another screen shows the saved user was picked up without a
        // sign-in.
        TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Main's menu button opens Settings.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.click(settings.findViewById(R.id.att_set_ll_logout));
        // The test expects the confirmation dialog's cancel_button to carry out the sign-out.
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));

        assertNull(App.getCurrentUser());
        assertTrue(settings.isFinishing());
        // Four seconds give the sign-out time to open the next screen.
        Activity again = TestSupport.settle(settings, Duration.ofSeconds(4));
        assertTrue(again instanceof SplashActivity);
        assertTrue(again.findViewById(R.id.att_spl_btn_signin).isShown());
    }
}
