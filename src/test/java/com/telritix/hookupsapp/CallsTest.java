/*
 * Runs call flows end to end under Robolectric between two users registered through the API
 * server. One user is saved as the device's signed-in user. The other user's actions are simulated
 * by posting CallSignalEvent signals on the EventBus, feeding FCM data to
 * FcmFirebaseMessagingService, handing invitation stanzas to PushNotificationListener, and moving
 * a remote user in and out of a TRTCCloud room. Results are read back from the events array of the
 * server's calls records and from views, including floating windows found through the shadow
 * window manager.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.activity.MatchCallActivity;
import android.core.compat.activity.OnlineChatActivity;
import android.core.compat.activity.PaymentActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.SignalingBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.google.fcm.FcmFirebaseMessagingService;
import android.core.compat.online.VideoChatView;
import android.core.compat.service.CallService;
import android.core.compat.view.WindowView;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.tencent.trtc.TRTCCloud;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import app.xmpp.PushNotificationListener;
import appserver.ApiServer;
import data.UserRepository;
import event.CallSignalEvent;
import signaling.SignalingType;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Calls between two users the server stand-in knows. The other user's side acts through the server
 * (calluser.do), the call signals it makes the server send (CallSignalEvent, FCM data, a match
 * invitation stanza) and the video SDK stand-in's remote user.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * Amy calls Bob from his profile, and Bob accepts and joins the room. Bob asks for video, Amy
     * allows it, switches camera and turns video off. Amy then sends a gift and hangs up.
     */
    @Test
    public void outgoingCallFromAProfileIsAcceptedGoesVideoSendsAGiftAndHangsUp() throws Exception {
        ApiServer server = TestSupport.server();
        // Bob is only registered. Amy is registered and also saved as the device user, so the app
        // acts as Amy.
        JSONObject bob = signUp("bob.out@example.com", "Bob");
        signIn(signUp("amy.out@example.com", "Amy"));
        // settle is handed the splash activity so that the screen reached after the splash delay,
        // not the splash itself, is used.
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        // As a tap on Bob in a list does.
        ((BaseActivity) main).openUserProfilePage(bob.getString("usercode"), "Bob", 1, true, -1, false);
        Activity profile = TestSupport.settle(main, Duration.ofSeconds(2));
        profile.findViewById(R.id.ivCall).performClick();
        Activity call = TestSupport.settle(profile, Duration.ofSeconds(2));
        assertTrue(call instanceof OnlineChatActivity);
        assertShown(call, R.id.clCallOut);
        assertEquals("Bob", text(call, R.id.tvUserName));
        // The app creates the call on the server asynchronously. The test waits for a calls record
        // addressed to Bob before reading its roomid.
        TestSupport.await(() -> server.store.first("calls", c -> bob.getString("usercode").equals(c.getString("to"))) != null);
        JSONObject room = server.store.first("calls", c -> bob.getString("usercode").equals(c.getString("to")));
        // A 500 ms pause lets pending work on the call screen run before Bob's answer is posted.
        TestSupport.pass(Duration.ofMillis(500));
        int roomId = room.getIntValue("roomid");

        // Bob answers in two steps: an ACCEPT signal, then his entry into the same room. The await
        // needs tvTime between 00:01 and 00:09, so at least one second of call time must pass, and
        // the pattern no longer matches after 00:09.
        signal(SignalingType.ACCEPT);
        TRTCCloud.remoteUserEnterRoom(roomId, bob.getString("usercode"));
        TestSupport.await(() -> text(call, R.id.tvTime).matches("00:0[1-9]"));
        assertShown(call, R.id.clCalling);

        // After Bob's video request, the latest dialog is the prompt and its confirm button
        // agrees. The app then leaves OPEN_VIDEO (6) as the room's last event.
        signal(SignalingType.REQUEST_VIDEO);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.await(() -> last(room) == SignalingType.OPEN_VIDEO.value());
        assertEquals(SignalingType.OPEN_VIDEO.value(), last(room));
        assertEquals("Turn video off", text(call, R.id.tvChangeCallType));
        // The local preview is a floating VideoChatView held by the call activity's window
        // manager, not a child of its layout.
        VideoChatView preview = floating(call, VideoChatView.class);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // With Bob's remote video on, the call screen hides his head image. 800 ms is allowed for
        // the change.
        TRTCCloud.remoteUserVideo(roomId, bob.getString("usercode"), true);
        TestSupport.pass(Duration.ofMillis(800));
        assertEquals(View.GONE, call.findViewById(R.id.sdvHeadimg).getVisibility());
        call.findViewById(R.id.ivChangeCamera).performClick();
        // The preview reports the active camera through its video view's content description.
        assertEquals("back camera", preview.getVideoView().getContentDescription());
        TestSupport.pass(Duration.ofMillis(800));
        call.findViewById(R.id.ivChangeCallType).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals("Turn video on", text(call, R.id.tvChangeCallType));

        TestSupport.pass(Duration.ofMillis(800));
        // A gift costs its sender coins on the server.
        server.store.byEmail("amy.out@example.com").put("ncoins", 100);
        call.findViewById(R.id.ivGift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        // button finds a Button in the dialog's view tree, and clicking it sends a gift. The
        // dialog closing marks the send as finished.
        button(gifts).performClick();
        TestSupport.await(() -> !gifts.isShowing());
        // Exactly one gifts record addressed to Bob shows the gift reached the server once.
        assertEquals(1, server.store.find("gifts", g -> bob.getString("usercode").equals(g.getString("to"))).size());

        TestSupport.pass(Duration.ofMillis(800));
        call.findViewById(R.id.ivStopCall).performClick();
        // Hanging up must both finish the activity and leave STOP (5) as the room's last event.
        TestSupport.await(() -> call.isFinishing() && last(room) == SignalingType.STOP.value());
        assertTrue(call.isFinishing());
        assertEquals(SignalingType.STOP.value(), last(room));
    }

    /**
     * The first invitation arrives by FCM push with type 18 and is accepted from the floating
     * card. Bob joins, then a LACK_COINS signal arrives and Bob leaves. The second invitation
     * arrives as a chat stanza of message type 9 and is rejected from its card.
     */
    @Test
    public void incomingCallCardsFromPushAndChatAcceptedCallRunsOutOfCoinsRejectedOneIsCancelled() throws Exception {
        ApiServer server = TestSupport.server();
        JSONObject bob = signUp("bob.in@example.com", "Bob");
        JSONObject amy = signUp("amy.in@example.com", "Amy");
        signIn(amy);
        // Overlay permission is granted before the pushes, and each incoming card is then looked
        // up as a WindowView in the application's window manager.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));

        // callFrom has the server create a room as Bob's device would, and push delivers the
        // invitation that server sends Amy.
        JSONObject invite = callFrom(bob, amy);
        push(invite, bob, "18");
        WindowView card = floating(RuntimeEnvironment.getApplication(), WindowView.class);
        assertEquals("Bob", text(card, R.id.tvUserName));
        card.findViewById(R.id.ivAccept).performClick();
        Activity call = TestSupport.settle(main, Duration.ofSeconds(2));
        assertTrue(call instanceof OnlineChatActivity);
        // The calls record is picked by the invite's roomid, so it is the room this invitation
        // belongs to.
        JSONObject room = server.store.first("calls", c -> c.getIntValue("roomid") == invite.getIntValue("roomid"));
        TestSupport.await(() -> last(room) == SignalingType.ACCEPT.value());
        assertEquals(SignalingType.ACCEPT.value(), last(room));
        TRTCCloud.remoteUserEnterRoom(invite.getIntValue("roomid"), bob.getString("usercode"));
        TestSupport.await(() -> text(call, R.id.tvTime).matches("00:0[1-9]"));
        assertShown(call, R.id.clCalling);

        // LACK_COINS shows the lack-of-coins panel during the call. Its buy link is checked
        // through the next started activity, which must be PaymentActivity, without running that
        // activity.
        signal(SignalingType.LACK_COINS);
        assertShown(call, R.id.clLackCoins);
        call.findViewById(R.id.tvBuyCoins).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        // Bob leaving the room ends the call, so the activity finishes without Amy hanging up.
        TRTCCloud.remoteUserLeaveRoom(invite.getIntValue("roomid"), bob.getString("usercode"));
        TestSupport.await(call::isFinishing);

        // The next invitation comes over chat.
        JSONObject second = callFrom(bob, amy);
        // Message type 9 carries this call invitation. The match test uses type 10 for match
        // invitations.
        stanza(9, second, bob);
        WindowView again = floating(RuntimeEnvironment.getApplication(), WindowView.class);
        // Rejecting from the card records CANCEL (3) for that room and removes the card's window,
        // which a null window id shows.
        again.findViewById(R.id.ivCancel).performClick();
        JSONObject rejected = server.store.first("calls", c -> c.getIntValue("roomid") == second.getIntValue("roomid"));
        TestSupport.await(() -> last(rejected) == SignalingType.CANCEL.value());
        assertEquals(SignalingType.CANCEL.value(), last(rejected));
        TestSupport.await(() -> again.getWindowId() == null);
        assertEquals(null, again.getWindowId());
    }

    /**
     * With the app's only activity paused and stopped, a call push starts CallService. Tapping its
     * foreground notification reopens the app at the call, which is then accepted, and CallService
     * is stopped.
     */
    @Test
    public void callPushWhileAwayStartsCallServiceWhoseNotificationOpensTheCall() throws Exception {
        ApiServer server = TestSupport.server();
        JSONObject bob = signUp("bob.bg@example.com", "Bob");
        JSONObject amy = signUp("amy.bg@example.com", "Amy");
        signIn(amy);
        Application app = RuntimeEnvironment.getApplication();
        // The user leaves the app from its first screen.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping the splash puts the app in the background. Clearing the started
        // activities means later checks only see what is started after this point.
        left.pause().stop();
        shadowOf(app).clearNextStartedActivities();

        JSONObject invite = callFrom(bob, amy);
        push(invite, bob, "18");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent the push started. Its foreground
        // notification's content intent is what a tap would send.
        CallService service = Robolectric.buildService(CallService.class, started).create().get();
        PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
        Intent opened = shadowOf(tap).getSavedIntent();

        // The saved intent is replayed into a fresh SplashActivity, which must lead to
        // OnlineChatActivity within three seconds. Opening the call this way answers it, as the
        // ACCEPT event then shows.
        Activity call = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class, opened).setup().get(), Duration.ofSeconds(3));
        assertTrue(call instanceof OnlineChatActivity);
        assertEquals("Bob", text(call, R.id.tvUserName));
        JSONObject room = server.store.first("calls", c -> c.getIntValue("roomid") == invite.getIntValue("roomid"));
        TestSupport.await(() -> last(room) == SignalingType.ACCEPT.value());
        assertEquals(SignalingType.ACCEPT.value(), last(room));
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * A match invitation over chat (type 10) opens MatchCallActivity already in the calling state.
     * Later, a match invitation over FCM (type 21) shows a card, and accepting it opens the match
     * call at its incoming panel, where a second accept answers.
     */
    @Test
    public void matchCallInvitationsOverChatAndPushOpenTheMatchCall() throws Exception {
        ApiServer server = TestSupport.server();
        JSONObject bob = signUp("bob.match@example.com", "Bob");
        JSONObject amy = signUp("amy.match@example.com", "Amy");
        signIn(amy);
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        ShadowSettings.setCanDrawOverlays(true);
        // match writes the room directly into the server's store; no API request creates it.
        JSONObject room = match(server, bob, amy);
        int roomId = room.getIntValue("roomid");
        stanza(10, room, bob);

        Activity call = TestSupport.settle(main, Duration.ofSeconds(2));
        assertTrue(call instanceof MatchCallActivity);
        assertShown(call, R.id.clCalling);
        TRTCCloud.remoteUserEnterRoom(roomId, bob.getString("usercode"));
        TestSupport.await(() -> text(call, R.id.tvTime).matches("00:0[1-9]"));
        // Bob's connection drops and comes back: his audio is reported again.
        TRTCCloud.remoteUserEnterRoom(roomId, bob.getString("usercode"));
        TestSupport.pass(Duration.ofMillis(300));

        server.store.byEmail("amy.match@example.com").put("ncoins", 100);
        call.findViewById(R.id.ivGift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        button(gifts).performClick();
        TestSupport.await(() -> !gifts.isShowing());
        // A gift sent from the match call is recorded in the room's events as GIFT_4 (12).
        assertEquals(SignalingType.GIFT_4.value(), last(room));

        TestSupport.pass(Duration.ofMillis(800));
        call.findViewById(R.id.ivStopCall).performClick();
        TestSupport.await(() -> call.isFinishing() && last(room) == SignalingType.STOP.value());
        assertTrue(call.isFinishing());
        assertEquals(SignalingType.STOP.value(), last(room));

        // A match invitation pushed over FCM (type 21) shows the card; accepting opens the match call to answer.
        JSONObject next = match(server, bob, amy);
        push(next, bob, "21");
        floating(RuntimeEnvironment.getApplication(), WindowView.class).findViewById(R.id.ivAccept).performClick();
        // settle is given the earlier, finished call activity so it finds the newly opened one on
        // top.
        Activity answer = TestSupport.settle(call, Duration.ofSeconds(2));
        assertTrue(answer instanceof MatchCallActivity);
        assertShown(answer, R.id.clCallIn);
        answer.findViewById(R.id.ivAccept).performClick();
        TestSupport.await(() -> last(next) == SignalingType.ACCEPT.value());
        TRTCCloud.remoteUserEnterRoom(next.getIntValue("roomid"), bob.getString("usercode"));
        TestSupport.await(() -> text(answer, R.id.tvTime).matches("00:0[1-9]"));
        assertShown(answer, R.id.clCalling);
    }

    @Test
    public void aMatchCallWhosePermissionsAreRefusedCloses() throws Exception {
        JSONObject bob = signUp("bob.refuse@example.com", "Bob");
        JSONObject amy = signUp("amy.refuse@example.com", "Amy");
        // Amy is saved as the device user without signIn, so no permissions are granted and the
        // call activity has to request them.
        new UserRepository(RuntimeEnvironment.getApplication()).save(JSON.toJavaObject(amy, UserBasicBean.class));
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        stanza(10, match(TestSupport.server(), bob, amy), bob);
        TestSupport.pass(Duration.ofSeconds(1));
        // The started intent is built into a MatchCallActivity by hand, so the permission request
        // it makes can be read and answered.
        Activity call = Robolectric.buildActivity(MatchCallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        // Every requested permission is answered PERMISSION_DENIED, with the array sized to match
        // the request.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertTrue(call.isFinishing());
    }

    /** A room the server matched the two users in. */
    private static JSONObject match(ApiServer server, JSONObject from, JSONObject to) {
        JSONObject room = new JSONObject();
        // store.next() supplies a fresh id, used as the roomid.
        room.put("roomid", server.store.next());
        room.put("from", from.getString("usercode"));
        room.put("to", to.getString("usercode"));
        // events starts empty, so last returns -1 until the app reports a signal for this room.
        room.put("events", new JSONArray());
        room.put("appid", 1);
        room.put("usersign", "sign");
        // The tests keep the record store.add returns and read its events to see the signals the
        // app sent.
        return server.store.add("calls", room);
    }

    /**
     * Registers through register.do and returns the result as the user record. Callers read
     * usercode, sessionid, nickname and headimage from it.
     */
    private static JSONObject signUp(String email, String name) throws Exception {
        String base = TestSupport.server().baseUrl();
        JSONObject user = new JSONObject();
        user.put("email", email);
        user.put("password", "secret1");
        user.put("nickname", name);
        // The head image URL points at the files path under the server's base URL.
        user.put("newheadimg", base + "files/none.jpg");
        // The response's result field holds the user as a JSON string, hence the second parse.
        return JSON.parseObject(JSON.parseObject(post("register.do", user.toJSONString())).getString("result"));
    }

    private static void signIn(JSONObject user) {
        // Saves the user as the device's current user and grants camera, microphone and storage
        // permissions, so call screens find them already granted.
        new UserRepository(RuntimeEnvironment.getApplication()).save(JSON.toJavaObject(user, UserBasicBean.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The caller's device asks the server to call the callee: the room it answers with. */
    private static JSONObject callFrom(JSONObject caller, JSONObject callee) throws Exception {
        // sessionid identifies the caller and uc names the callee. The body is empty, and the
        // answer's result field holds the room as a JSON string.
        String answer = post("calluser.do?sessionid=" + caller.getString("sessionid") + "&uc=" + callee.getString("usercode"), "");
        return JSON.parseObject(JSON.parseObject(answer).getString("result"));
    }

    /** The invitation the server pushes to the callee over FCM. */
    private static void push(JSONObject invite, JSONObject caller, String type) {
        // The Bundle keys are the FCM data fields the messaging service receives. type selects the
        // kind of invitation: 18 for a call and 21 for a match in these tests.
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("usercode", caller.getString("usercode"));
        data.putString("username", caller.getString("nickname"));
        data.putString("imageurl", caller.getString("headimage"));
        data.putString("call_roomid", invite.getString("roomid"));
        data.putString("call_appid", invite.getString("appid"));
        data.putString("call_usernsign", invite.getString("usersign"));
        // A new service instance handles the message. The 500 ms pass lets the card or service it
        // starts appear before the caller checks.
        Robolectric.buildService(FcmFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        TestSupport.pass(Duration.ofMillis(500));
    }

    /** The invitation the server sends the callee over chat: a normal message of the given type. */
    private static void stanza(int messageType, JSONObject invite, JSONObject caller) {
        // The signal is a CALL_IN (1) for the invite's room, carrying the caller's code, name and
        // image for the card.
        SignalingBean signal = new SignalingBean();
        signal.setSignalingType(SignalingType.CALL_IN.value());
        signal.setCallRoomId(invite.getIntValue("roomid"));
        signal.setAppId(invite.getIntValue("appid"));
        signal.setUserSign(invite.getString("usersign"));
        signal.setUserCode(caller.getString("usercode"));
        signal.setUserName(caller.getString("nickname"));
        signal.setHeadImageUrl(caller.getString("headimage"));
        // The body nests the signal as a JSON string inside the message JSON, next to type, which
        // sets the message kind.
        JSONObject body = new JSONObject();
        body.put("type", messageType);
        body.put("signaling", JSON.toJSONString(signal));
        Message message = new Message();
        message.setType(Message.Type.normal);
        message.setBody(body.toJSONString());
        // The stanza is handed directly to a new PushNotificationListener, with no chat connection
        // involved.
        new PushNotificationListener().processStanza(message);
        TestSupport.pass(Duration.ofMillis(500));
    }

    private static String post(String path, String body) throws Exception {
        // Posts body to the base URL plus path and returns the whole response. The \A delimiter
        // makes next() read to the end of input, and an empty response makes it throw.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static void signal(SignalingType type) {
        // Posts a signal that carries only its type on the default EventBus, as the call screens
        // receive Bob's signals, then lets 300 ms pass.
        SignalingBean signal = new SignalingBean();
        signal.setSignalingType(type.value());
        EventBus.getDefault().post(new CallSignalEvent(signal));
        TestSupport.pass(Duration.ofMillis(300));
    }

    private static int last(JSONObject room) {
        // Returns the latest signal value the app recorded for the room, or -1 when none is
        // recorded yet.
        JSONArray events = room.getJSONArray("events");
        return events.isEmpty() ? -1 : events.getIntValue(events.size() - 1);
    }

    /** A view the context's window manager holds outside the activity's own window. */
    private static <T extends View> T floating(Context context, Class<T> type) {
        // Only views added through this context's window manager are searched. The first one of
        // the wanted type is returned; if there is none, the test fails.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View v : views) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static Button button(Dialog dialog) {
        return (Button) TestSupport.find(dialog.getWindow().getDecorView(), Button.class::isInstance);
    }


    private static String text(Object holder, int id) {
        // Looks up id in an Activity or a View. The found view must be a TextView, or the cast
        // throws.
        View v = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void assertShown(Activity activity, int id) {
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
}
