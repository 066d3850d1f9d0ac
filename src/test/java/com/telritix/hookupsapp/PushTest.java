/*
 * Covers three paths that write into App without any screen: the token callback of
 * FcmFirebaseMessagingService, the INSTALL_REFERRER broadcast, and the area rows read through
 * dao.MessageDao. The first two put their values into App.tempUser when no user is stored. Once
 * UserRepository holds a user, a new token is written onto that stored user.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.google.fcm.FcmFirebaseMessagingService;

import data.UserRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new push token handed to the FCM service by the host, the install referrer broadcast, and the area database the start copies. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewTokenIsKeptForALaterSignInAndStoredForASignedInUser() {
        // With no signed-in user, the token has no user to attach to and is expected in tempUser,
        // while the repository stays empty.
        App.clearCurrentUser();
        FcmFirebaseMessagingService service = Robolectric.buildService(FcmFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        assertEquals("token-1", App.tempUser.getFcmtoken());
        assertEquals(null, new UserRepository(app).getUser());

        UserBasicBean user = new UserBasicBean();
        user.setUsercode("u1");
        user.setSessionid("s1");
        // Saving through UserRepository signs a user in as the app does, so the next token is
        // expected on the stored user.
        new UserRepository(app).save(user);
        service.onNewToken("token-2");
        assertEquals("token-2", new UserRepository(app).getUser().getFcmtoken());
    }

    @Test
    public void installReferrerIsKeptForSignUp() {
        // The broadcast targets the app's own package. The pass that follows lets the looper
        // deliver it before tempUser is read.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        TestSupport.pass(Duration.ofMillis(200));
        assertEquals("utm_source=friend", App.tempUser.getNotes());
    }

    @Test
    public void theAreaDatabaseIsCopiedAtStartForTheLocationPickers() {
        // Polls until getRootAreas returns a list, since the copy at start may still be running; a
        // name on the first area shows that rows were read.
        TestSupport.await(() -> new dao.MessageDao().getRootAreas(true) != null);
        assertNotNull(new dao.MessageDao().getRootAreas(true).get(0).getAreaName());
    }
}
