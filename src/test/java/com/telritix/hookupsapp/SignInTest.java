package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign in from the splash screen against the server stand-in: a wrong password, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInShowsTheServersRefusalThenStoresTheUserAndOpensMain() throws Exception {
        TestSupport.registerOnServer("sam@example.com", "secret1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.pass(Duration.ofSeconds(4));
        TestSupport.click(splash.findViewById(R.id.att_spl_btn_signin));
        Activity login = TestSupport.settle(splash, Duration.ofSeconds(1));
        EditText password = login.findViewById(R.id.letPassword);
        ((EditText) login.findViewById(R.id.letEmailOrNikename)).setText("sam@example.com");

        password.setText("wrong-password");
        TestSupport.click(login.findViewById(R.id.btnSignin));
        assertEquals("The username or password is not correct!", TestSupport.awaitDialog("The username or password is not correct!"));
        assertNull(App.getCurrentUser());

        password.setText("secret1");
        TestSupport.click(login.findViewById(R.id.btnSignin));
        TestSupport.await(() -> App.getCurrentUser() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sam@example.com", App.getCurrentUser().getEmail());
        assertTrue(splash.isFinishing());
    }
}
