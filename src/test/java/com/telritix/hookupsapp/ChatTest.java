package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.view.View;

import app.common.ApiUrls;
import app.data.AppDataManager;
import data.UserRepository;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Chat over the prosody stand-in: a signed-in user from the splash on, and a second user as a plain client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobRunner.class)
public class ChatTest {

    @Before
    public void startChatServer() {
        ChatServer.start();
        // No API server here: its requests fail on loopback and the app's failure paths run.
        ApiUrls.baseUrl = "http://127.0.0.1:9/";
        // A new process: the first started screen signs in to chat.
        App.isFirstLaunch = false;
    }

    @After
    public void signOutOfChat() {
        AppDataManager.getInstance().logout();
    }

    /** The user as the app stores it after login, with the chat account the API stand-in opens. */
    private static UserBasicBean signIn(String nickname) {
        UserBasicBean user = new UserBasicBean();
        user.setSessionid("s" + System.nanoTime());
        user.setUsercode(ChatServer.newAccount(user.getSessionid()));
        user.setNickname(nickname);
        new UserRepository(RuntimeEnvironment.getApplication()).save(user);
        return user;
    }

    private static Activity startMain() {
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        return main;
    }

    @Test
    public void chatSignsInOnStartAndOutOnSignOut() {
        signIn("Alice");
        Activity main = startMain();
        main.findViewById(R.id.tabConnection).performClick();
        TestSupport.pass(Duration.ofSeconds(2));
        View connecting = main.findViewById(R.id.llLoading);
        assertEquals(View.GONE, connecting.getVisibility());
        assertTrue(AppDataManager.getInstance().isImReady());

        main.findViewById(R.id.tabProfile).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        main.findViewById(R.id.toolbar_rl_menu).performClick();
        Activity settings = TestSupport.settle(main, Duration.ofMillis(500));
        settings.findViewById(R.id.att_set_ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        TestSupport.pass(Duration.ofSeconds(2));
        assertFalse(AppDataManager.getInstance().isImReady());
        assertTrue(settings.isFinishing());
    }
}
