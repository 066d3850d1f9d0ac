/*
 * Exercises SettingActivity and the pages it leads to under Robolectric. signIn registers a fresh
 * user on the TestSupport server and saves it with UserRepository; startMain and settings then
 * walk from Splash to Main to the hub. The open and next helpers turn each started Intent into a
 * running activity, passing time before and after so clicks and network calls finish. The fields
 * server, me and main are filled by these helpers and read by the checks. me is the server's
 * record of the user, so assertions on it see what the app sent, and several tests seed
 * server.store before the UI loads.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.BlockedListActivity;
import android.core.compat.activity.ChangeEmailActivity;
import android.core.compat.activity.ChangePasswordActivity;
import android.core.compat.activity.DisableActivity;
import android.core.compat.activity.FeedbackActivity;
import android.core.compat.activity.FeedbackDetailsActivity;
import android.core.compat.activity.FeedbackListActivity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.NotificationActivity;
import android.core.compat.activity.SettingActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.activity.WebBrowseActivity;
import android.core.compat.im.activity.ChatActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.service.DownloadService;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.Predicate;

import app.common.IntentKeys;
import app.util.FileMd5Util;
import appserver.ApiServer;
import data.UserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

/** The settings hub, opened from the my-profile tab of Main, and the pages it leads to, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ApiServer server;
    /**
     * Filled by signIn. JUnit makes a new instance for each test, so null means this test has made
     * no user yet.
     */
    private JSONObject me;
    /**
     * Set by startMain; assertSignedOut needs this test's Main to be finishing.
     */
    private Activity main;

    @Test
    public void changeEmailStoresTheNewEmailAndSignsOut() throws Exception {
        Activity settings = settings();
        // The email is changed on App's current user only, so the masked text below comes from the
        // local copy.
        App.getCurrentUser().setEmail("exexample@example.com");
        Activity page = open(settings, R.id.att_set_ll_change_email, ChangeEmailActivity.class);
        // Only the part before the at sign is masked, even where the same letters recur after it.
        assertEquals("ex*****le@example.com", ((TextView) page.findViewById(R.id.tvOldEmailAddress)).getText().toString());
        // nanoTime keeps the address apart from others registered in the same JVM.
        String email = "new" + System.nanoTime() + "@example.com";
        ((EditText) page.findViewById(R.id.etNewEmail)).setText(email);
        ((EditText) page.findViewById(R.id.etPassword)).setText("secret1");
        page.findViewById(R.id.btnConfirm).performClick();
        // Confirming is expected to sign the user out; the server record then holds the new email.
        assertSignedOut(page);
        assertEquals(email, me.getString("email"));
    }

    @Test
    public void changePasswordStoresTheNewPasswordAndSignsOut() throws Exception {
        Activity page = open(settings(), R.id.att_set_ll_change_password, ChangePasswordActivity.class);
        ((EditText) page.findViewById(R.id.etOldPassword)).setText("secret1");
        ((EditText) page.findViewById(R.id.etNewPassword)).setText("secret2");
        ((EditText) page.findViewById(R.id.etNewPasswordC)).setText("secret2");
        page.findViewById(R.id.btnConfirm).performClick();
        assertSignedOut(page);
        assertEquals("secret2", me.getString("password"));
    }

    @Test
    public void deleteAccountAsksThePasswordThenSignsOut() throws Exception {
        Activity page = open(settings(), R.id.att_set_ll_disable, DisableActivity.class);
        // The delete link asks for the password in a dialog. Confirming is expected to set
        // todelete 1 on the server and sign the user out.
        page.findViewById(R.id.att_dis_tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.letPassword)).setText("secret1");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertSignedOut(page);
        assertEquals(1, me.getIntValue("todelete"));
    }

    @Test
    public void notificationSwitchesAreSavedAndSyncedOnLeaving() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.att_set_ll_notice).performClick();
        // next returns the controller, so the test can run pause, stop and destroy itself after
        // the back button finishes the page.
        ActivityController<NotificationActivity> page = next(settings, NotificationActivity.class);
        page.get().findViewById(R.id.att_notic_sb_new_msg).performClick();
        page.get().findViewById(R.id.att_notic_sb_new_match).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        page.get().findViewById(R.id.toolbar_rl_back).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // The switch values are expected to reach the server only after the page is torn down, so
        // the waiting starts after destroy.
        TestSupport.await(() -> me.getIntValue("noticematch") == 1);
        assertEquals(1, me.getIntValue("noticechat"));
        assertEquals(1, me.getIntValue("noticematch"));
        // Only the two clicked switches change: chat and match become 1 while likeme stays 0, and
        // the stored local user has chat on too.
        assertEquals(0, me.getIntValue("noticelikeme"));
        assertEquals(1, new UserRepository(RuntimeEnvironment.getApplication()).getUser().getNoticechat());
    }

    @Test
    public void aUserBlockedFromTheChatShowsInTheBlockedListAndUnblocks() throws Exception {
        String email = "bob" + System.nanoTime() + "@example.com";
        TestSupport.registerOnServer(email, "secret1");
        TestSupport.server().store.byEmail(email).put("nickname", "Bob");
        // A gold user opens Bob's profile from the home tab's list, then the chat, whose menu blocks him.
        signIn();
        // Gold is set on the server after signIn saved the local copy. The await below holds until
        // the app has fetched it, with getIsgold at 1, and Bob's row is listed.
        me.put("isgold", 1);
        // Granting the app's location permissions keeps the home tab from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.getInstance().getLocationPermissions());
        View list = startMain().getWindow().getDecorView();
        TestSupport.await(() -> App.getCurrentUser().getIsgold() == 1 && TestSupport.find(list, text("Bob,")) != null);
        ((View) TestSupport.find(list, text("Bob,")).getParent()).findViewById(R.id.sdvImage).performClick();
        Activity profile = TestSupport.settle(main, Duration.ofSeconds(1));
        TestSupport.await(() -> TestSupport.find(profile.getWindow().getDecorView(), text("Bob,")) != null);
        Activity chat = open(profile, R.id.ivMessage, ChatActivity.class);
        assertEquals(View.GONE, chat.findViewById(R.id.tvBlock).getVisibility());
        chat.findViewById(R.id.toolbar_rl_menu).performClick();
        // Fires the popup item with id 2 directly. The test then checks that the tvBlock banner
        // becomes shown.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        TestSupport.await(() -> chat.findViewById(R.id.tvBlock).isShown());
        assertTrue(chat.findViewById(R.id.tvBlock).isShown());

        // settings() starts Main again, and signIn keeps the same user because me is already set.
        Activity page = open(settings(), R.id.llBlockedList, BlockedListActivity.class);
        TestSupport.await(() -> TestSupport.find(page.getWindow().getDecorView(), text("Bob")) != null);
        View row = TestSupport.find(page.getWindow().getDecorView(), text("Bob"));
        ((View) row.getParent()).findViewById(R.id.ivUnBlock).performClick();
        TestSupport.await(() -> TestSupport.find(page.getWindow().getDecorView(), text("Bob")) == null);
        assertNull(TestSupport.find(page.getWindow().getDecorView(), text("Bob")));
        // After the unblock, the server holds no block made by this user.
        assertTrue(server.store.find("blocks", b -> me.getString("usercode").equals(b.getString("from"))).isEmpty());
    }

    @Test
    public void hubSwitchesSaveAndSyncOnlyGoldMessagesAndHookup() throws Exception {
        // Makes the overlay permission read as held before the hub opens.
        ShadowSettings.setCanDrawOverlays(true);
        Activity settings = settings();
        settings.findViewById(R.id.sbOnlyGoldMessage).performClick();
        settings.findViewById(R.id.sbHookup).performClick();
        // One click on each switch is expected to store anymessage 2 and ishookup 1 on the server;
        // the local user mirrors ishookup.
        TestSupport.await(() -> me.getIntValue("ishookup") == 1 && me.getIntValue("anymessage") == 2);
        assertEquals(2, me.getIntValue("anymessage"));
        assertEquals(1, me.getIntValue("ishookup"));
        assertEquals(1, App.getCurrentUser().getIshookup());
    }

    @Test
    public void rateUsWithFourStarsOpensTheStoreReviewAndIsNotOfferedAgain() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.att_set_ll_rate_us).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup stars = dialog.findViewById(R.id.rv_stars);
        // Child 3 is the fourth star. Four stars are expected to switch the title to the thanks
        // text, and yes then opens the store.
        stars.getChildAt(3).findViewById(R.id.iv_star).performClick();
        assertEquals(settings.getString(R.string.Thanks_we_like_you_too), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
        Intent review = shadowOf(settings).getNextStartedActivity();
        // The review is opened through the market URI for this app's package.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), review.getData());
        assertFalse(dialog.isShowing());
        TestSupport.pass(Duration.ofMillis(800));
        settings.findViewById(R.id.att_set_ll_rate_us).performClick();
        // A second tap opens no new dialog: the latest dialog is still the first one, now
        // dismissed, so the rating is not offered again.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void legalPagesOpenTheServersPagesInTheWebView() throws Exception {
        Activity settings = settings();
        for (int link : new int[]{R.id.att_about_privacy, R.id.att_about_terms_service}) {
            TestSupport.pass(Duration.ofMillis(800));
            Activity page = open(settings, link, WebBrowseActivity.class);
            String url = shadowOf((WebView) page.findViewById(R.id.att_web_bro_wv_context)).getLastLoadedUrl();
            // The shadow WebView only records the URL it was given, so the page is fetched
            // directly and its HTML must contain the expected title.
            try (InputStream in = new URL(url).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                String title = link == R.id.att_about_privacy ? "Privacy Policy" : "Terms of Service";
                assertTrue(html, html.contains(title));
            }
        }
    }

    @Test
    public void newVersionIsOfferedThenDownloadedAndOfferedForInstall() throws Exception {
        byte[] apk = "new version of the app".getBytes(StandardCharsets.UTF_8);
        ApiServer s = TestSupport.server();
        // The server serves these bytes from its files map. filemd5 is their MD5 as upper-case
        // hex, the form hex produces.
        s.store.files.put("app-2.0.apk", apk);
        JSONObject version = new JSONObject();
        version.put("code", 99);
        version.put("name", "2.0");
        version.put("content", "Faster chat");
        version.put("downurl", s.baseUrl() + "files/app-2.0.apk");
        version.put("filemd5", hex(MessageDigest.getInstance("MD5").digest(apk)));
        s.store.version = version;
        // finally clears store.version, so later tests in this JVM see no update on offer.
        try {
            Activity settings = settings();
            assertEquals("2.0", ((TextView) settings.findViewById(R.id.att_set_tv_versioncode)).getText().toString());
            settings.findViewById(R.id.att_set_ll_version).performClick();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("2.0", ((TextView) offer.findViewById(R.id.title_text)).getText().toString());
            offer.findViewById(R.id.confirm_button).performClick();
            // Robolectric only records the service start, so DownloadService is built from the
            // recorded intent and its command is run by hand.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            File file = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "2.0.apk");
            NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
            // Waits for a notification with id 7 and for the file to hold every byte, then checks
            // its MD5 against the record.
            TestSupport.await(() -> shadowOf(nm).getNotification(7) != null && file.length() == apk.length);
            assertTrue(FileMd5Util.checkMd5(file, version.getString("filemd5")));
            Intent install = shadowOf(shadowOf(nm).getNotification(7).contentIntent).getSavedIntent();
            // The install intent carries a content URI rather than a file path, as Android
            // requires when handing a file to another app.
            assertEquals("content", install.getData().getScheme());
        } finally {
            s.store.version = null;
        }
    }

    @Test
    public void subscriptionsLinkOpensThePlayStoreSubscriptions() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.llSubscriptions).performClick();
        Intent link = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.vending", link.getPackage());
        assertEquals("https://play.google.com/store/account/subscriptions", link.getDataString());
    }

    @Test
    public void feedbackIsPostedWithAtMostThreeImages() throws Exception {
        Activity page = open(settings(), R.id.att_set_ll_feedback, FeedbackActivity.class);
        ((EditText) page.findViewById(R.id.att_feedback_title)).setText("Crash");
        ((EditText) page.findViewById(R.id.att_feedback_connect)).setText("It closes on start");
        TestSupport.pass(Duration.ofMillis(800));
        // The first view with id ite_photo_url in rvImages starts the picker.
        TestSupport.find(page.findViewById(R.id.rvImages), v -> v.getId() == R.id.ite_photo_url).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        Intent picked = new Intent();
        // Four picked files come back in one ClipData, as a multi-select picker returns them. The
        // page keeps three and shows 3/3.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture(page, 1)));
        for (int i = 2; i <= 4; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(picture(page, i))));
        }
        picked.setClipData(clip);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("3/3", ((TextView) page.findViewById(R.id.tvNumber)).getText().toString());
        page.findViewById(R.id.toolbar_btn_none).performClick();
        // Sending finishes the page. The server's feedback row then has the title and three URLs
        // joined by commas.
        TestSupport.await(() -> page.isFinishing());
        JSONObject sent = server.store.first("feedback", f -> me.getString("usercode").equals(f.getString("usercode")));
        assertEquals("Crash", sent.getString("title"));
        assertEquals(3, sent.getString("url").split(",").length);
    }

    @Test
    public void feedbackRowOfTheMessagesListLeadsToTheThreadsAndAReplyIsPosted() throws Exception {
        String usercode = signIn();
        // Seeds a thread for this user with two image URLs and one support reply, so the list and
        // details pages have content to load.
        JSONObject thread = new JSONObject();
        thread.put("id", 77);
        thread.put("usercode", usercode);
        thread.put("title", "Crash");
        thread.put("content", "It closes on start");
        thread.put("url", server.baseUrl() + "files/a.jpg," + server.baseUrl() + "files/b.jpg");
        thread.put("createtime", System.currentTimeMillis());
        JSONObject answer = new JSONObject();
        answer.put("content", "Fixed in 2.0");
        answer.put("nickname", "Support");
        answer.put("createtime", System.currentTimeMillis());
        thread.put("RTreplys", new JSONArray());
        thread.getJSONArray("RTreplys").add(answer);
        server.store.add("feedback", thread);
        Activity main = startMain();
        main.findViewById(R.id.tabConnection).performClick();
        View root = main.getWindow().getDecorView();
        String label = main.getString(R.string.label_feedback);
        TestSupport.await(() -> TestSupport.find(root, text(label)) != null);
        // Lets the messages list finish laying out before the feedback row is clicked.
        TestSupport.pass(Duration.ofMillis(800));
        clickRow(TestSupport.find(root, text(label)));
        ActivityController<FeedbackListActivity> list = next(main, FeedbackListActivity.class);
        View listRoot = list.get().getWindow().getDecorView();
        TestSupport.await(() -> TestSupport.find(listRoot, text("Crash")) != null);
        clickRow(TestSupport.find(listRoot, text("Crash")));
        ActivityController<FeedbackDetailsActivity> details = next(list.get(), FeedbackDetailsActivity.class);
        View detailsRoot = details.get().getWindow().getDecorView();
        TestSupport.await(() -> TestSupport.find(detailsRoot, text("Fixed in 2.0")) != null);
        assertNotNull(TestSupport.find(detailsRoot, text("It closes on start")));
        ((ViewGroup) details.get().findViewById(R.id.rvImages)).getChildAt(1).findViewById(R.id.ite_photo_url).performClick();
        assertEquals(1, shadowOf(details.get()).getNextStartedActivity().getIntExtra("image_index", -1));
        details.get().findViewById(R.id.btnReply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etContext)).setText("Thanks, it works");
        reply.findViewById(R.id.btnSend).performClick();
        TestSupport.await(() -> TestSupport.find(detailsRoot, text("Thanks, it works")) != null);
        assertNotNull(TestSupport.find(detailsRoot, text("Thanks, it works")));
        // The new reply is expected right after the seeded one in RTreplys.
        assertEquals("Thanks, it works", thread.getJSONArray("RTreplys").getJSONObject(1).getString("content"));
    }

    @Test
    public void aReplyToFeedbackThatDidNotLoadSendsNothing() throws Exception {
        signIn();
        // Opens the details page with id 999, which no test here seeds, so no thread loads before
        // the reply is sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailsActivity.class)
                .putExtra(IntentKeys.SELECT_KEY_KEY, 999);
        Activity details = Robolectric.buildActivity(FeedbackDetailsActivity.class, intent).setup().get();
        TestSupport.pass(Duration.ofMillis(800));
        details.findViewById(R.id.btnReply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etContext)).setText("Anyone?");
        reply.findViewById(R.id.btnSend).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        // No feedback record on the server contains the reply text.
        assertTrue(server.store.find("feedback", f -> f.toJSONString().contains("Anyone?")).isEmpty());
    }

    // ---- helpers

    /** A user the server knows, stored as the app stores a signed-in user; returns its usercode. */
    private String signIn() throws IOException {
        // Runs once per test instance, so startMain and settings can call it repeatedly without
        // registering more users.
        if (me == null) {
            String email = "sam" + System.nanoTime() + "@example.com";
            TestSupport.registerOnServer(email, "secret1");
            server = TestSupport.server();
            me = server.store.byEmail(email);
            me.put("nickname", "Sam");
            UserBasicBean user = JSON.parseObject(me.toJSONString(), UserBasicBean.class);
            // A new process holds no user yet; this JVM still holds the one of the test before.
            App.clearCurrentUser();
            // Saving through UserRepository is how the app finds a signed-in user at start, so
            // Splash goes on to Main.
            new UserRepository(RuntimeEnvironment.getApplication()).save(user);
        }
        return me.getString("usercode");
    }

    private Activity startMain() throws IOException {
        signIn();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = TestSupport.settle(splash, Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** Main's my-profile tab, then its toolbar menu button: the settings hub. */
    private Activity settings() throws IOException {
        Activity main = startMain();
        main.findViewById(R.id.tabProfile).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        // The toolbar menu button of the profile tab is what leads to SettingActivity.
        main.findViewById(R.id.toolbar_rl_menu).performClick();
        return next(main, SettingActivity.class).get();
    }

    private static Activity open(Activity from, int button, Class<? extends Activity> type) {
        TestSupport.pass(Duration.ofMillis(800));
        from.findViewById(button).performClick();
        return next(from, type).get();
    }

    /** The activity the given one started, brought up as the system does. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        TestSupport.pass(Duration.ofMillis(800));
        // getNextStartedActivity removes the intent from the queue, so each start is taken once.
        // The class check fails at once if the click led somewhere else.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, the way the system brings an
        // activity up.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        TestSupport.pass(Duration.ofMillis(800));
        return controller;
    }

    private void assertSignedOut(Activity page) {
        TestSupport.await(() -> App.getCurrentUser() == null);
        assertNull(App.getCurrentUser());
        // Sign-out is expected to start SplashActivity from the page and to finish Main.
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static void clickRow(View view) {
        // Climbs from a text view to the nearest ancestor that has a click listener, the row
        // itself. If no ancestor has one, the climb ends with a ClassCastException.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Predicate<View> text(String s) {
        // Matches only shown TextViews with exactly this text, so hidden or recycled views holding
        // old text are skipped.
        return v -> v instanceof TextView && v.isShown() && s.equals(((TextView) v).getText().toString());
    }


    private static File picture(Context context, int n) throws IOException {
        // A 40 by 40 PNG in the cache directory; n keeps each picked file distinct.
        File file = new File(context.getCacheDir(), "picked" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints a byte as two upper-case digits and treats it as unsigned: byte -1 gives
            // FF and byte 10 gives 0A.
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }
}
