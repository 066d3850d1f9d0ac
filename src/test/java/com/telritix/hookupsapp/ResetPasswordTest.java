/*
 * Goes from SplashActivity to sign-in and on to the reset page, then submits three times for a
 * user registered with TestSupport.registerOnServer. The first try uses an unknown email, the
 * second the known email with ApiUrls.baseUrl pointed at an unreachable address, and the third the
 * same email with the saved base URL restored. Each try waits in TestSupport.awaitDialog for the
 * text of the dialog the app shows.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.core.compat.activity.SplashActivity;
import android.widget.EditText;

import app.common.ApiUrls;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset password from sign-in: the success dialog only when the server accepts the email. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void resetSucceedsOnlyForAKnownEmailAndShowsNetworkFailures() throws Exception {
        TestSupport.registerOnServer("kim@example.com", "secret1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds let the splash finish, so its sign-in button is in place.
        TestSupport.pass(Duration.ofSeconds(4));
        TestSupport.click(splash.findViewById(R.id.att_spl_btn_signin));
        Activity login = TestSupport.settle(splash, Duration.ofSeconds(1));
        TestSupport.click(login.findViewById(R.id.tvResetPW));
        Activity reset = TestSupport.settle(login, Duration.ofSeconds(1));
        EditText email = reset.findViewById(R.id.att_reset_account);

        email.setText("nobody@example.com");
        TestSupport.click(reset.findViewById(R.id.att_reset_btn_none));
        assertEquals("The account doesn’t exist.", TestSupport.awaitDialog("The account doesn’t exist."));

        String server = ApiUrls.baseUrl;
        // baseUrl is static and the test relies on it being read for each request. Swapping it
        // makes the next submit fail with the network-error dialog, and it is put back before the
        // last try.
        ApiUrls.baseUrl = "http://127.0.0.1:1/";
        email.setText("kim@example.com");
        TestSupport.click(reset.findViewById(R.id.att_reset_btn_none));
        assertEquals(reset.getString(R.string.system_network_error), TestSupport.awaitDialog(reset.getString(R.string.system_network_error)));

        ApiUrls.baseUrl = server;
        // The field still holds the known email from the failed try, so this submit is expected to
        // reach the server and succeed.
        TestSupport.click(reset.findViewById(R.id.att_reset_btn_none));
        assertEquals(reset.getString(R.string.reset_success), TestSupport.awaitDialog(reset.getString(R.string.reset_success)));
    }
}
