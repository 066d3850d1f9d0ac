/*
 * Drives chat end to end under Robolectric, with a separate Smack XMPP connection acting as the
 * other party. Each test signs a user in, either through signIn with a fresh chat account or by
 * registering on the local HTTP server. The test then goes from SplashActivity to MainActivity.
 * The send method builds the peer's messages in the app's JSON format. Stanza listeners put what
 * the app sends into blocking queues, and the tests poll those queues. Waiting is done by
 * advancing time with TestSupport.pass, which await repeats in half-second steps.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.im.activity.ChatActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.content.Intent;
import android.core.compat.activity.ImagePagerActivity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.ApiUrls;
import app.common.ServerConfig;
import constant.MessageType;
import dispatch.MessageDispatcher;
import app.data.AppDataManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Chat over the prosody stand-in: a signed-in user from the splash on, and a second user as a plain client. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Runs before each test. The chat server is started here so that signIn can create accounts on
     * it and the app can connect once MainActivity starts.
     */
    @Before
    public void startChatServer() {
        ChatServer.start();
        // No API server here: its requests fail on loopback and the app's failure paths run.
        ApiUrls.baseUrl = "http://127.0.0.1:9/";
        // A new process: the first started screen signs in to chat.
        App.isFirstLaunch = false;
    }

    /**
     * Logs out through the AppDataManager singleton after every test, passed or failed, because it
     * and App keep static state that would otherwise carry into the next test.
     */
    @After
    public void signOutOfChat() {
        AppDataManager.getInstance().logout();
    }

    /** The user as the app stores it after login, with the chat account the API stand-in opens. */
    private static UserBasicBean signIn(String nickname) {
        // Builds the bean by hand instead of registering on the HTTP server. Tests that need the
        // server's records, such as the image and album tests, register there instead.
        UserBasicBean user = new UserBasicBean();
        user.setIsgold(1);
        // The session id is unique per call because it comes from the nanosecond clock. It is also
        // the key passed to ChatServer.newAccount, so each call gets its own chat account.
        user.setSessionid("s" + System.nanoTime());
        // The usercode returned by newAccount is the user's XMPP local part; send later addresses
        // messages to usercode@XMPP_DOMAIN.
        user.setUsercode(ChatServer.newAccount(user.getSessionid()));
        user.setNickname(nickname);
        // The user must be current before the splash screen starts, so that startMain ends on
        // MainActivity rather than a sign-in screen.
        App.updateUser(user);
        return user;
    }

    private static Activity startMain() {
        // settle lets up to 3 s pass and returns the screen the splash led to. With a user already
        // stored, that must be MainActivity, otherwise the assertion fails.
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** The peer sends the user a chat message in the app's JSON format. */
    private static void send(XMPPTCPConnection peer, UserBasicBean to, MessageType type, String body) throws Exception {
        // Fills the app's message model. senderId is the peer's JID local part, the same string
        // conversationRow later looks for on screen.
        k.ChatMessage content = new k.ChatMessage();
        // Each message gets a fresh random id, so two messages with the same text are still
        // distinct.
        content.setMessageId(UUID.randomUUID().toString());
        content.setSenderId(peer.getUser().getLocalpart().toString());
        content.setReceiverId(to.getUsercode());
        content.setType(type.value());
        content.setBody(body);
        // Image messages carry the URL twice, as body and as imageUrl; the image test passes the
        // served file's address here.
        if (type == MessageType.Image) {
            content.setImageUrl(body);
        }
        content.setTime(System.currentTimeMillis());
        // Addressed to the bare JID usercode@XMPP_DOMAIN as type chat. The stanza body is the JSON
        // text of the message, not the plain text.
        Message stanza = new Message(JidCreate.bareFrom(to.getUsercode() + "@" + ServerConfig.XMPP_DOMAIN), Message.Type.chat);
        stanza.setBody(JSON.toJSONString(content));
        peer.sendStanza(stanza);
    }

    /** Lets time pass until the view is found (at most 15 s). */
    private static <T> T await(Supplier<T> find) {
        // 30 lookups, with 500 ms passing after each one that returns null, give the 15 s limit.
        // The lookup runs before any waiting, so a view that is already shown returns at once.
        for (int i = 0; i < 30; i++) {
            T found = find.get();
            if (found != null) {
                return found;
            }
            TestSupport.pass(Duration.ofMillis(500));
        }
        // Reached only after all 30 lookups returned null.
        throw new AssertionError("not shown in time");
    }

    /** The chat screen the tap on a conversation row started. */
    private static ActivityController<ChatActivity> chatScreen(Activity main) {
        // Robolectric only records a started intent and does not run the activity. The intent the
        // main screen started last is therefore taken off its queue and built into a ChatActivity,
        // set up through resume. An intent can be taken this way only once.
        TestSupport.pass(Duration.ofMillis(300));
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The user goes back from the chat screen, which the system then destroys (its unread count is cleared). */
    private static void leave(ActivityController<ChatActivity> chat) {
        // Time passes before the back tap, and the tap must finish the activity. Robolectric does
        // not drive a finishing activity's lifecycle, so pause, stop and destroy are called here
        // by hand.
        TestSupport.pass(Duration.ofMillis(800));
        chat.get().findViewById(R.id.toolbar_rl_back).performClick();
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
    }

    /** The list row holding the view. */
    private static View rowOf(View view) {
        // Climbs parent by parent until the parent is the ListView itself. It returns null if
        // given null, or if the climb leaves the view tree without meeting a ListView.
        while (view != null && !(view.getParent() instanceof android.widget.ListView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The conversation row of the peer in the Connections tab. */
    private static View conversationRow(Activity main, XMPPTCPConnection peer) {
        View root = main.getWindow().getDecorView();
        return await(() -> {
            // The peer is found by its JID local part shown as text. The row is taken as the
            // grandparent of that TextView, so this depends on the row layout nesting the name
            // exactly two levels deep.
            TextView name = TestSupport.shownText(root, peer.getUser().getLocalpart().toString());
            return name == null ? null : (View) name.getParent().getParent();
        });
    }

    @Test
    public void receivedMessagesListTheConversationWithItsUnreadCount() throws Exception {
        UserBasicBean user = signIn("Alice");
        XMPPTCPConnection peer = ChatServer.peer();
        Activity main = startMain();
        main.findViewById(R.id.tabConnection).performClick();
        // The Connections tab is open for a second before the peer sends anything.
        TestSupport.pass(Duration.ofSeconds(1));
        send(peer, user, MessageType.Text, "Hello there");
        send(peer, user, MessageType.Text, "Are you around?");

        // The row shows the latest message text. Waiting for the second text means both messages
        // have been handled before the unread count is read.
        View row = conversationRow(main, peer);
        await(() -> TestSupport.shownText(row, "Are you around?"));
        // Two messages from the peer, none of them opened, give the count "2"; the red dot in the
        // tab bar shows as well.
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_num)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.vMessageRedPoint).getVisibility());

        // A long press and then a confirm in the latest dialog remove the conversation. After a
        // second, the peer's name is no longer shown and the red dot is GONE.
        row.findViewById(R.id.item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.pass(Duration.ofSeconds(1));
        assertEquals(null, TestSupport.shownText(main.getWindow().getDecorView(), peer.getUser().getLocalpart().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.vMessageRedPoint).getVisibility());
        // Each test closes its own peer connection; @After only logs the app user out.
        peer.disconnect();
    }

    @Test
    public void chatScreenSendsAndReceivesTextGiftsAndAlbumRequests() throws Exception {
        UserBasicBean user = signIn("Alice");
        XMPPTCPConnection peer = ChatServer.peer();
        BlockingQueue<String> toPeer = new LinkedBlockingQueue<>();
        // The first listener queues the JSON body of every message stanza that has a body. The
        // second queues the bare JID of anyone who asks to subscribe to the peer's presence.
        peer.addAsyncStanzaListener(stanza -> toPeer.add(((Message) stanza).getBody()),
                stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null);
        BlockingQueue<String> asksPeer = new LinkedBlockingQueue<>();
        peer.addAsyncStanzaListener(stanza -> asksPeer.add(stanza.getFrom().asBareJid().toString()),
                stanza -> stanza instanceof Presence && ((Presence) stanza).getType() == Presence.Type.subscribe);
        Activity main = startMain();
        main.findViewById(R.id.tabConnection).performClick();
        send(peer, user, MessageType.Text, "Hello there");

        // Tapping the row starts ChatActivity, which chatScreen builds from the started intent.
        conversationRow(main, peer).findViewById(R.id.item).performClick();
        ActivityController<ChatActivity> opened = chatScreen(main);
        Activity chat = opened.get();
        View screen = chat.getWindow().getDecorView();
        await(() -> TestSupport.shownText(screen, "Hello there"));

        // The input bar is the first child of input_panel. By position, the EditText is its child
        // 1 and the send button its child 4, so reordering that layout breaks these lookups.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.input_panel)).getChildAt(0);
        ((EditText) bar.getChildAt(1)).setText("Hi, how are you?");
        bar.getChildAt(4).performClick();
        // poll waits up to 10 s and gives null if nothing arrived, which makes the checks below
        // fail.
        k.ChatMessage sent = JSON.parseObject(toPeer.poll(10, TimeUnit.SECONDS), k.ChatMessage.class);
        assertEquals("Hi, how are you?", sent.getBody());
        assertEquals(user.getUsercode(), sent.getSenderId());
        // Sending also empties the input field.
        assertEquals("", ((EditText) bar.getChildAt(1)).getText().toString());
        // The server's delivery ack ends the sending spinner of the row.
        await(() -> {
            View row = rowOf(TestSupport.shownText(screen, "Hi, how are you?"));
            // rowOf is null while the text is not yet shown. The lambda keeps returning null until
            // the row exists and its progress view is GONE.
            return row != null && row.findViewById(R.id.sendingProgress).getVisibility() == View.GONE ? row : null;
        });

        // The first message sent adds the peer to the user's contacts (roster), which asks the peer.
        assertEquals(user.getUsercode() + "@" + ServerConfig.XMPP_DOMAIN, asksPeer.poll(10, TimeUnit.SECONDS));

        // The gift's body "2" is not shown itself; the row shows the fixed gift text awaited next.
        send(peer, user, MessageType.Gift, "2");
        await(() -> TestSupport.shownText(screen, "Sent you a gift"));
        send(peer, user, MessageType.RequestAlbum, "May I see your private album?");
        await(() -> TestSupport.shownText(screen, "May I see your private album?"));
        // Every message keeps its own row.
        assertEquals(4, ((android.widget.ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
        // The screen holds four rows: the greeting, the user's reply, the gift and the album
        // request.
        leave(opened);
        peer.disconnect();
    }

    @Test
    public void chatScreenSendsAndReceivesImagesThroughTheServer() throws Exception {
        // The user is registered on the HTTP server under a unique email, so the bean's usercode
        // and sessionid match the server's record.
        JSONObject me = JSON.parseObject(TestSupport.registerOnServer("img" + System.nanoTime() + "@x.org", "secret1"));
        // Gold is set both on the server's stored record and on the local bean, so the server and
        // the app agree.
        TestSupport.server().store.users.get(me.getString("usercode")).put("isgold", 1);
        UserBasicBean user = JSON.parseObject(me.toJSONString(), UserBasicBean.class);
        user.setIsgold(1);
        App.updateUser(user);
        XMPPTCPConnection peer = ChatServer.peer();
        BlockingQueue<String> toPeer = new LinkedBlockingQueue<>();
        peer.addAsyncStanzaListener(stanza -> toPeer.add(((Message) stanza).getBody()),
                stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null);
        Activity main = startMain();
        main.findViewById(R.id.tabConnection).performClick();
        send(peer, user, MessageType.Text, "Hello there");
        conversationRow(main, peer).findViewById(R.id.item).performClick();
        ActivityController<ChatActivity> opened = chatScreen(main);
        Activity chat = opened.get();
        await(() -> TestSupport.shownText(chat.getWindow().getDecorView(), "Hello there"));

        // More, then the gallery icon; the picker answers with a picture file.
        ViewGroup panel = chat.findViewById(R.id.input_panel);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(3).performClick();
        ((ViewGroup) panel.getChildAt(1)).getChildAt(0).performClick();
        // A 40 by 30 RGB PNG is written to the app's cache dir. Its bytes are compared later with
        // what the server serves from the image URL.
        File picture = new File(chat.getCacheDir(), "pic.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // No picker runs. The intent the gallery tap started is answered with RESULT_OK and the
        // file's URI, as a picker would answer it.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        // The server keeps the picture and serves it; the peer gets its address in an image message.
        k.ChatMessage sent = JSON.parseObject(await(toPeer::poll), k.ChatMessage.class);
        // The peer receives an Image-type message whose URL points under files/ on the test
        // server.
        assertEquals(MessageType.Image.value(), sent.getType());
        assertTrue(sent.getImageUrl().startsWith(TestSupport.server().baseUrl() + "files/"));
        // Fetching that URL and comparing it byte for byte with the file shows the upload was
        // stored unchanged.
        try (java.io.InputStream in = new java.net.URL(sent.getImageUrl()).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), in.readAllBytes()));
        }
        ListView list = chat.findViewById(R.id.list);
        View mine = await(() -> {
            View row = list.getChildAt(list.getChildCount() - 1);
            // The greeting plus the sent image make 2 items. The last child is the user's own
            // image row, which is ready once its progress view is GONE.
            return list.getCount() == 2 && row.findViewById(R.id.sendingProgress).getVisibility() == View.GONE ? row : null;
        });
        // The user's own image sits in the right bubble, with a Fresco drawee as its first child.
        assertTrue(((ViewGroup) mine.findViewById(R.id.rightBubble)).getChildAt(0) instanceof SimpleDraweeView);

        // The peer's picture shows on the left; a tap opens it in the image viewer.
        send(peer, user, MessageType.Image, sent.getImageUrl());
        // 3 items once the peer's image arrives; that row's image is in the left bubble.
        View theirs = await(() -> list.getCount() == 3 ? list.getChildAt(list.getChildCount() - 1) : null);
        ViewGroup bubble = theirs.findViewById(R.id.leftBubble);
        assertTrue(bubble.getChildAt(0) instanceof SimpleDraweeView);
        bubble.performClick();
        // The viewer's intent is taken from the application's queue of started activities, not the
        // chat screen's queue.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The viewer is given a one-item list holding the image's URL.
        assertEquals(java.util.Collections.singletonList(sent.getImageUrl()),
                viewer.getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS));
        leave(opened);
        peer.disconnect();
    }

    @Test
    public void acceptingAnAlbumRequestTellsTheRequesterInChat() throws Exception {
        // Two registered users: the owner becomes the app user, and the peer signs in with the
        // fan's usercode and session.
        JSONObject me = JSON.parseObject(TestSupport.registerOnServer("owner" + System.nanoTime() + "@x.org", "secret1"));
        JSONObject fan = JSON.parseObject(TestSupport.registerOnServer("fan" + System.nanoTime() + "@x.org", "secret1"));
        TestSupport.server().store.users.get(me.getString("usercode")).put("isgold", 1);
        XMPPTCPConnection peer = ChatServer.peer(fan.getString("usercode"), fan.getString("sessionid"));
        BlockingQueue<String> toPeer = new LinkedBlockingQueue<>();
        peer.addAsyncStanzaListener(stanza -> toPeer.add(((Message) stanza).getBody()),
                stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null);
        // The fan posts the album request straight to the server with the fan's session, before
        // the app starts, so the request already exists when the screen loads.
        HttpURLConnection ask = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + "requestprialbum.do").openConnection();
        ask.setDoOutput(true);
        ask.getOutputStream().write(("sessionid=" + fan.getString("sessionid") + "&uc=" + me.getString("usercode")).getBytes());
        assertEquals(200, ask.getResponseCode());
        // Only after the request exists is the owner stored as the app user.
        App.updateUser(JSON.parseObject(me.toJSONString(), UserBasicBean.class));

        Activity main = startMain();
        main.findViewById(R.id.tabProfile).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        main.findViewById(R.id.llManageAccess).performClick();
        // The tap on llManageAccess opens the requests screen, and settle returns it.
        Activity requests = TestSupport.settle(main, Duration.ofSeconds(2));
        // The accept button is read from the list's second child, not its first.
        View row = await(() -> ((androidx.recyclerview.widget.RecyclerView) requests.findViewById(R.id.list)).getChildAt(1));
        row.findViewById(R.id.tvAccept).performClick();

        k.ChatMessage told = JSON.parseObject(await(toPeer::poll), k.ChatMessage.class);
        // Accepting sends the fan a chat message of type AcceptAlbum, sent from the owner's
        // usercode.
        assertEquals(MessageType.AcceptAlbum.value(), told.getType());
        assertEquals(me.getString("usercode"), told.getSenderId());
        peer.disconnect();
    }

    @Test
    public void aMessageRightAfterSigningInRaisesTheDotAndItsChatIsTitledWithTheSendersName() throws Exception {
        // A fresh account signs in through the real login screen. Bob gets a nickname in the
        // server store so the chat can be titled with it.
        TestSupport.registerOnServer("fresh.chat@example.com", "secret1");
        JSONObject bob = JSON.parseObject(TestSupport.registerOnServer("bob.chat@example.com", "secret1"));
        TestSupport.server().store.users.get(bob.getString("usercode")).put("nickname", "Bob");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds pass before the splash's sign-in button is tapped.
        TestSupport.pass(Duration.ofSeconds(4));
        TestSupport.click(splash.findViewById(R.id.att_spl_btn_signin));
        Activity login = TestSupport.settle(splash, Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.letEmailOrNikename)).setText("fresh.chat@example.com");
        ((EditText) login.findViewById(R.id.letPassword)).setText("secret1");
        TestSupport.click(login.findViewById(R.id.btnSignin));
        Activity main = TestSupport.settle(login, Duration.ofSeconds(2));
        assertTrue(main instanceof MainActivity);
        // The peer sends only once the app reports its chat session ready.
        TestSupport.await(AppDataManager.getInstance()::isImReady);

        XMPPTCPConnection peer = ChatServer.peer(bob.getString("usercode"), bob.getString("sessionid"));
        // The current user is the one the login stored, and its usercode addresses the message.
        send(peer, App.getCurrentUser(), MessageType.Text, "Hi, new here?");
        TestSupport.await(() -> main.findViewById(R.id.vMessageRedPoint).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vMessageRedPoint).getVisibility());
        main.findViewById(R.id.tabConnection).performClick();
        // The row is found by Bob's nickname, not by his usercode as conversationRow would look
        // for it.
        TextView name = await(() -> TestSupport.shownText(main.getWindow().getDecorView(), "Bob"));
        ((View) name.getParent().getParent()).findViewById(R.id.item).performClick();
        ActivityController<ChatActivity> chat = chatScreen(main);
        assertEquals("Bob", ((TextView) chat.get().findViewById(R.id.toolbar_title)).getText().toString());
        leave(chat);
        peer.disconnect();
    }

    @Test
    public void aClosedMainScreenNoLongerTakesMessages() {
        signIn("Alice");
        // The dispatcher's observer count before any screen starts. Destroying MainActivity must
        // bring it back to this number, so every observer that screen added is removed again.
        int before = MessageDispatcher.getInstance().countObservers();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Unlike startMain, the main screen is built by hand from the intent the splash started,
        // so the test holds its controller and can destroy it.
        Intent toMain = await(() -> shadowOf(splash).getNextStartedActivity());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        main.get().findViewById(R.id.tabConnection).performClick();
        TestSupport.pass(Duration.ofSeconds(1));
        main.pause().stop().destroy();
        assertEquals(before, MessageDispatcher.getInstance().countObservers());
    }

    @Test
    public void chatSignsInOnStartAndOutOnSignOut() {
        signIn("Alice");
        Activity main = startMain();
        main.findViewById(R.id.tabConnection).performClick();
        TestSupport.pass(Duration.ofSeconds(2));
        View connecting = main.findViewById(R.id.llLoading);
        // Two seconds after the tab opens, the loading view is GONE and isImReady is true, so chat
        // sign-in finished when the app started.
        assertEquals(View.GONE, connecting.getVisibility());
        assertTrue(AppDataManager.getInstance().isImReady());

        main.findViewById(R.id.tabProfile).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        main.findViewById(R.id.toolbar_rl_menu).performClick();
        Activity settings = TestSupport.settle(main, Duration.ofMillis(500));
        settings.findViewById(R.id.att_set_ll_logout).performClick();
        // In the dialog the logout row shows, the tap on cancel_button is what signs out.
        // Afterwards chat is no longer ready and the settings screen is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        TestSupport.pass(Duration.ofSeconds(2));
        assertFalse(AppDataManager.getInstance().isImReady());
        assertTrue(settings.isFinishing());
    }
}
