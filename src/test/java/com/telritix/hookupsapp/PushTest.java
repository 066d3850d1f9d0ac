package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.OnlineChatActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.google.fcm.FcmFirebaseMessagingService;
import android.core.compat.service.CallService;

import com.google.firebase.messaging.RemoteMessage;

import app.common.IntentKeys;

import data.UserRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages handed to the FCM service by the host, and the broadcasts the app receives. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static RemoteMessage push(String... keyValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) {
            builder.addData(keyValues[i], keyValues[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void callPushInTheBackgroundNotifiesAndTheNotificationOpensTheCall() {
        TestSupport.server();
        UserBasicBean user = new UserBasicBean();
        user.setUsercode("u1");
        user.setSessionid("s1");
        new UserRepository(app).save(user);

        Robolectric.buildService(FcmFirebaseMessagingService.class).create().get().onMessageReceived(push(
                "type", "21", "usercode", "u2", "username", "Bob", "imageurl", "",
                "call_roomid", "77", "call_appid", "5", "call_usernsign", "sig"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CallService.class, started).create();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob", shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Activity call = TestSupport.settle(splash, Duration.ofSeconds(3));
        assertTrue(call instanceof OnlineChatActivity);
        assertEquals("u2", call.getIntent().getStringExtra(IntentKeys.PROFILE_BASIC_CODE_KEY));
        assertEquals(77, call.getIntent().getIntExtra(IntentKeys.CALL_ROOM_ID_KEY, 0));
    }

    @Test
    public void aNewTokenIsKeptForALaterSignInAndStoredForASignedInUser() {
        App.clearCurrentUser();
        FcmFirebaseMessagingService service = Robolectric.buildService(FcmFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        assertEquals("token-1", App.tempUser.getFcmtoken());
        assertEquals(null, new UserRepository(app).getUser());

        UserBasicBean user = new UserBasicBean();
        user.setUsercode("u1");
        user.setSessionid("s1");
        new UserRepository(app).save(user);
        service.onNewToken("token-2");
        assertEquals("token-2", new UserRepository(app).getUser().getFcmtoken());
    }

    @Test
    public void installReferrerIsKeptForSignUp() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        TestSupport.pass(Duration.ofMillis(200));
        assertEquals("utm_source=friend", App.tempUser.getNotes());
    }

    @Test
    public void theAreaDatabaseIsCopiedAtStartForTheLocationPickers() {
        TestSupport.await(() -> new dao.MessageDao().getRootAreas(true) != null);
        assertNotNull(new dao.MessageDao().getRootAreas(true).get(0).getAreaName());
    }
}
