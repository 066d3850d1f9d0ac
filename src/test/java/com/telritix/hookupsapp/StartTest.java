package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.core.compat.activity.SplashActivity;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.telritix.hookupsapp.app.HookupsApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its manifest and the splash screen reaches sign-in / sign-up for a signed-out user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void signedOutUserSeesSignInAndSignUpAfterTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HookupsApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View buttons = splash.findViewById(R.id.llSplash);
        assertEquals(View.GONE, buttons.getVisibility());

        TestSupport.pass(Duration.ofSeconds(4));

        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertTrue(splash.findViewById(R.id.att_spl_btn_signin).isShown());
        assertTrue(splash.findViewById(R.id.att_spl_btn_signup).isShown());
    }
}
