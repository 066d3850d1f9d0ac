/*
 * Drives a paid gift end to end. Bob and Amy register over HTTP on the TestSupport server, Amy's
 * server record gets 60 coins, and her login answer is saved so Splash starts signed in. From
 * Bob's profile she starts a call, and the test plays Bob's side of it. A 100-coin gift is refused
 * with nothing stored, then a 10-coin gift is recorded and charged on the server. A hand-built
 * spend-coins chat message lowers the app's balance, and after the call the chat shows the sent
 * gift.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.core.compat.activity.OnlineChatActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.SignalingBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.im.activity.ChatActivity;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.trtc.TRTCCloud;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.xmpp.PushNotificationListener;
import appserver.ApiServer;
import constant.MessageType;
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
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * A gift sent during a call: refused for lack of coins, then paid with coins the server holds for
 * the user; the server's coin-spend signal lowers the app's balance, and the gift shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    @Test
    public void giftCostsCoinsOnTheServerAndShowsInTheChat() throws Exception {
        ApiServer server = TestSupport.server();
        JSONObject bob = post("register.do", user("bob.gift@example.com", "Bob"));
        post("register.do", user("amy.gift@example.com", "Amy"));
        // The server holds 60 coins for Amy (bought earlier); she signs in and the app stores what login answers.
        server.store.byEmail("amy.gift@example.com").put("ncoins", 60);
        JSONObject amy = post("login.do", "{\"email\":\"amy.gift@example.com\",\"password\":\"secret1\"}");
        // Saving here is what lets Splash find a signed-in user and go on to the main screen.
        new UserRepository(RuntimeEnvironment.getApplication()).save(JSON.toJavaObject(amy, UserBasicBean.class));
        // Camera and microphone are granted up front so the call screen opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        assertEquals(60, App.getCurrentUser().getNcoins());

        ((BaseActivity) main).openUserProfilePage(bob.getString("usercode"), "Bob", 1, true, -1, false);
        Activity profile = TestSupport.settle(main, Duration.ofSeconds(2));
        profile.findViewById(R.id.ivCall).performClick();
        Activity call = TestSupport.settle(profile, Duration.ofSeconds(2));
        assertTrue(call instanceof OnlineChatActivity);
        // Waits for the server to record the call to Bob; its roomid is the room Bob must enter
        // for the call to connect.
        TestSupport.await(() -> server.store.first("calls", c -> bob.getString("usercode").equals(c.getString("to"))) != null);
        int roomId = server.store.first("calls", c -> bob.getString("usercode").equals(c.getString("to"))).getIntValue("roomid");
        // An accept signal on the EventBus, followed by Bob entering the room, plays Bob's side of
        // the call.
        SignalingBean accept = new SignalingBean();
        accept.setSignalingType(SignalingType.ACCEPT.value());
        EventBus.getDefault().post(new CallSignalEvent(accept));
        TRTCCloud.remoteUserEnterRoom(roomId, bob.getString("usercode"));
        TestSupport.pass(Duration.ofMillis(800));

        // The picker opens on gift 4 (100 coins): more than Amy has.
        call.findViewById(R.id.ivGift).performClick();
        // The latest dialog is the gift picker, and the Button found in it sends the selected
        // gift.
        Dialog gifts = ShadowDialog.getLatestDialog();
        ((Button) TestSupport.find(gifts.getWindow().getDecorView(), Button.class::isInstance)).performClick();
        TestSupport.await(() -> TestSupport.shownText(call.getWindow().getDecorView(), "Lack of Coins.") != null);
        // The refused picker stays open, and no gift to Bob reaches the server.
        assertTrue(gifts.isShowing());
        assertEquals(0, server.store.find("gifts", g -> bob.getString("usercode").equals(g.getString("to"))).size());

        // Gift 1 (10 coins) goes through.
        TestSupport.pass(Duration.ofMillis(800));
        // The view tagged 1 picks gift 1 before the same send button is pressed again.
        gifts.getWindow().getDecorView().findViewWithTag(1).performClick();
        ((Button) TestSupport.find(gifts.getWindow().getDecorView(), Button.class::isInstance)).performClick();
        TestSupport.await(() -> !gifts.isShowing());
        assertEquals(1, server.store.find("gifts", g -> bob.getString("usercode").equals(g.getString("to"))
                && g.getIntValue("type") == 1).size());
        // Worked number: 60 coins minus the 10 the gift costs leaves 50 on the server.
        assertEquals(50, server.store.byEmail("amy.gift@example.com").getIntValue("ncoins"));

        // The server tells the app over chat what the gift cost.
        SignalingBean spent = new SignalingBean();
        spent.setSignalingType(SignalingType.SPEND_COINS.value());
        spent.setSpendCoins(10);
        // The body nests the signaling bean as a JSON string under "signaling", with "type"
        // marking it as online signaling; it goes as a normal-type stanza straight into the
        // listener.
        JSONObject body = new JSONObject();
        body.put("type", MessageType.OnlineSignaling.value());
        body.put("signaling", JSON.toJSONString(spent));
        Message message = new Message();
        message.setType(Message.Type.normal);
        message.setBody(body.toJSONString());
        new PushNotificationListener().processStanza(message);
        TestSupport.pass(Duration.ofMillis(300));
        // Both the in-memory user and the repository's stored copy must show 50, down from the 60
        // Amy signed in with.
        assertEquals(50, App.getCurrentUser().getNcoins());
        assertEquals(50, new UserRepository(RuntimeEnvironment.getApplication()).getUser().getNcoins());

        TestSupport.pass(Duration.ofMillis(800));
        // Ending the call returns to Bob's profile, whose message button opens the chat with him.
        call.findViewById(R.id.ivStopCall).performClick();
        TestSupport.await(call::isFinishing);
        profile.findViewById(R.id.ivMessage).performClick();
        Activity chat = TestSupport.settle(profile, Duration.ofSeconds(1));
        assertTrue(chat instanceof ChatActivity);
        assertEquals("Bob", ((android.widget.TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        // The sync button on the toolbar's left loads the chat, where the gift line names gift 1
        // as Rose.
        chat.findViewById(R.id.toolbar_rl_left_sync).performClick();
        TestSupport.await(() -> TestSupport.shownText(chat.getWindow().getDecorView(), "You sent a gift: Rose") != null);
        assertTrue(TestSupport.shownText(chat.getWindow().getDecorView(), "You sent a gift: Rose") != null);
    }

    /**
     * Builds a register body with the fixed password secret1 and a head image on the test server's
     * file path.
     */
    private static String user(String email, String name) throws Exception {
        JSONObject user = new JSONObject();
        user.put("email", email);
        user.put("password", "secret1");
        user.put("nickname", name);
        user.put("newheadimg", TestSupport.server().baseUrl() + "files/none.jpg");
        return user.toJSONString();
    }

    /** The result of a request to the server stand-in. */
    private static JSONObject post(String path, String body) throws Exception {
        // Posts the body and unwraps the reply, whose "result" field is itself a JSON string that
        // is parsed a second time.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JSON.parseObject(JSON.parseObject(answer).getString("result"));
    }

}
