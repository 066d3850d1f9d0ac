/*
 * Drives sign-in through the real screens with Robolectric. Each test registers accounts on the
 * TestSupport server, opens SplashActivity, and types into the login screen reached from it. The
 * three cases are a refused password followed by a good one, a signed-in account whose server
 * record is marked for deletion being sent back to Splash with chat shut down, and a disabled
 * account followed by a working one. The tests change server records directly through
 * store.byEmail and expect the app to see those changes on its next request.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.widget.EditText;

import app.data.AppDataManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign in from the splash screen against the server stand-in: a wrong password, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInShowsTheServersRefusalThenStoresTheUserAndOpensMain() throws Exception {
        TestSupport.registerOnServer("sam@example.com", "secret1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Time is advanced before the tap so the splash screen has reached its sign-in button; the
        // third test waits the same four seconds.
        TestSupport.pass(Duration.ofSeconds(4));
        TestSupport.click(splash.findViewById(R.id.att_spl_btn_signin));
        // settle is handed the splash screen and used here to get the screen opened from it, the
        // login screen.
        Activity login = TestSupport.settle(splash, Duration.ofSeconds(1));
        EditText password = login.findViewById(R.id.letPassword);
        ((EditText) login.findViewById(R.id.letEmailOrNikename)).setText("sam@example.com");

        password.setText("wrong-password");
        TestSupport.click(login.findViewById(R.id.btnSignin));
        assertEquals("The username or password is not correct!", TestSupport.awaitDialog("The username or password is not correct!"));
        // A refused sign-in must leave no user stored on the device.
        assertNull(App.getCurrentUser());

        // Both attempts reuse the same fields, so only the password changes between them.
        password.setText("secret1");
        TestSupport.click(login.findViewById(R.id.btnSignin));
        TestSupport.await(() -> App.getCurrentUser() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sam@example.com", App.getCurrentUser().getEmail());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAccountDeletedElsewhereIsSignedOutOfChatWhenItsReLoginIsRefused() throws Exception {
        ChatServer.start();
        TestSupport.registerOnServer("gone@example.com", "secret1");
        JSONObject me = TestSupport.server().store.byEmail("gone@example.com");
        // Storing the server's record as the current user lets Splash go on to Main without the
        // sign-in screen.
        App.updateUser(JSON.parseObject(me.toJSONString(), UserBasicBean.class));
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        // Chat must be ready first, or the later false would not show that the refused re-login
        // shut it down.
        TestSupport.await(() -> AppDataManager.getInstance().isImReady());
        // Deleted on another device: the next list the app loads is refused, and it asks for a re-login.
        me.put("todelete", 1);
        EventBus.getDefault().post(new ReLoginEvent());
        assertEquals(SplashActivity.class, TestSupport.settle(main, Duration.ofSeconds(4)).getClass());
        TestSupport.pass(Duration.ofSeconds(2));
        assertFalse(AppDataManager.getInstance().isImReady());
    }

    @Test
    public void anAccountSignedInAfterADisabledOneKeepsItsOwnPassword() throws Exception {
        TestSupport.registerOnServer("off@example.com", "secret1");
        // Setting userstate 1 on the first account's server record is what makes its sign-in
        // answer with the account_disabled dialog awaited below.
        TestSupport.server().store.byEmail("off@example.com").put("userstate", 1);
        TestSupport.registerOnServer("on@example.com", "secret2");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.pass(Duration.ofSeconds(4));
        TestSupport.click(splash.findViewById(R.id.att_spl_btn_signin));
        Activity login = TestSupport.settle(splash, Duration.ofSeconds(1));
        EditText email = login.findViewById(R.id.letEmailOrNikename);
        EditText password = login.findViewById(R.id.letPassword);

        email.setText("off@example.com");
        password.setText("secret1");
        TestSupport.click(login.findViewById(R.id.btnSignin));
        TestSupport.awaitDialog(login.getString(R.string.account_disabled));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));

        email.setText("on@example.com");
        password.setText("secret2");
        TestSupport.click(login.findViewById(R.id.btnSignin));
        TestSupport.await(() -> "on@example.com".equals(App.getCurrentUser().getEmail()));
        // The stored password must be the second account's, so nothing from the refused disabled
        // sign-in may carry over.
        assertEquals("secret2", App.getCurrentUser().getPassword());
    }
}
