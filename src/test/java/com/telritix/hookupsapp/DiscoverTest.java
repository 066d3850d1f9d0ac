/*
 * Tests the Discover home tab, its filter screen, liking and passing, and another user's profile
 * against the local HTTP server, whose store the tests seed and read directly. Each test registers
 * its users, stores the viewer as signed in, and starts from SplashActivity through start. It then
 * finds and taps views by text or id, counting only views that are shown and inside the window's
 * visible area. listed scrolls the shown RecyclerView through every position to gather texts
 * beyond the screen, and frame draws the window so that pager scrolls complete. The tall 2000dp
 * qualifier lets more rows be on screen at once.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Dialog;
import android.core.compat.dialog.MatchDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import app.common.ServerConfig;
import android.core.compat.bean.UserBasicBean;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import data.UserRepository;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Discover: the home tab's lists, the filter, like and pass, and another user's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscoverTest {

    /** Tests share the server stand-in and the app's statics: each starts with its own users, signed out. */
    @Before
    public void onlyThisTestsUsers() {
        // XMPP_HOST is a static, so it is pointed at loopback again before each test.
        ServerConfig.XMPP_HOST = "127.0.0.1";
        // The user allowed location and storage, which the lists ask for before loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The server store is shared across tests. Emptying its users, and clearing the app's
        // user, means the nicknames and the emails register makes from them start unused.
        TestSupport.server().store.users.clear();
        App.clearCurrentUser();
    }

    @Test
    public void homeTabListsTheUsersTheServerHoldsOnItsTwoPages() throws Exception {
        // Each register call builds the email from the nickname, so a nickname may appear only
        // once per test.
        JSONObject viewer = register("{\"nickname\":\"Viewer\",\"gender\":1,\"lookfor\":2}");
        register("{\"nickname\":\"Bella\",\"gender\":2,\"age\":30}");
        register("{\"nickname\":\"Cleo\",\"gender\":2,\"age\":28,\"ishookup\":1}");
        Activity main = start(viewer);
        // Bella is awaited first, then Cleo is checked as well; list rows show a nickname followed
        // by a comma.
        TestSupport.await(() -> listed(main).contains("Bella,"));
        assertTrue(listed(main).containsAll(List.of("Cleo,", "Bella,")));

        // The hookup list holds only the users who said yes to hookups.
        click(main, "Hookup");
        // Tapping btnOk on the Hookup tab sets the viewer's ishookup to 1 on the server, checked
        // at the end of the test.
        onScreen(main, R.id.btnOk).performClick();
        TestSupport.await(() -> listed(main).contains("Cleo,"));
        // names keeps only the comma-ended texts, each once. The hookup list is exactly Cleo, the
        // only one registered with ishookup 1.
        assertEquals(List.of("Cleo,"), names(listed(main)));
        TestSupport.await(() -> stored("Viewer").getIntValue("ishookup") == 1);
        assertEquals(1, stored("Viewer").getIntValue("ishookup"));
    }

    @Test
    public void filterOpenedFromTheEmptyHookupListIsSavedSyncedAndTheListReloads() throws Exception {
        JSONObject viewer = register("{\"nickname\":\"Viewer\",\"gender\":1,\"lookfor\":1,\"ishookup\":1}");
        // Both users are hookup users and differ only in codepath; the area chosen below separates
        // them.
        register("{\"nickname\":\"Bella\",\"gender\":2,\"age\":30,\"codepath\":\",0,1,2,3,\",\"ishookup\":1}");
        register("{\"nickname\":\"Cleo\",\"gender\":2,\"age\":28,\"codepath\":\",0,20,21,22,\",\"ishookup\":1}");
        Activity main = start(viewer);
        click(main, "Hookup");
        // The empty hookup list shows custom_refresh_view, and tapping it opens the filter screen.
        TestSupport.await(() -> onScreen(main, R.id.custom_refresh_view) != null);
        onScreen(main, R.id.custom_refresh_view).performClick();
        Activity filter = TestSupport.settle(main, Duration.ofSeconds(1));
        // Choosing woman in the filter takes the viewer's lookfor from 1 to 3, asserted at the end
        // for both the app and the server.
        filter.findViewById(R.id.tvGenderWoman).performClick();
        TestSupport.pass(Duration.ofMillis(800));

        // The area picker lists the countries of the bundled area database; pick one and keep it.
        filter.findViewById(R.id.ll_location).performClick();
        Dialog areas = ShadowDialog.getLatestDialog();
        TestSupport.pass(Duration.ofMillis(800));
        // click passes 800 ms and draws a frame after tapping, so the area list has settled before
        // Save.
        click(areas.getWindow().getDecorView(), "United States");
        areas.findViewById(R.id.ivSave).performClick();
        assertEquals("United States", ((TextView) filter.findViewById(R.id.tv_location)).getText().toString());

        filter.findViewById(R.id.toolbar_rl_save).performClick();
        assertTrue(filter.isFinishing());
        TestSupport.await(() -> listed(main).contains("Bella,"));
        assertEquals(List.of("Bella,"), names(listed(main)));
        assertEquals(3, App.getCurrentUser().getLookfor());
        assertEquals(3, stored("Viewer").getIntValue("lookfor"));
        // The saved lookcodepath ",0,1," is the start of Bella's codepath ",0,1,2,3," but not of
        // Cleo's ",0,20,21,22,", and only Bella is listed.
        assertEquals(",0,1,", stored("Viewer").getString("lookcodepath"));
    }

    @Test
    public void verifiedOnlyChosenInTheFilterLeavesUnverifiedUsersOutOfTheMoments() throws Exception {
        JSONObject viewer = register("{\"nickname\":\"Viewer\",\"gender\":1,\"lookfor\":2,\"ishookup\":1,\"isgold\":1}");
        // Each woman posts one moment with her own session. Only Cleo is registered with
        // verifystate 2.
        post("postmoment.do", "c=Bella+here&sessionid=" + register("{\"nickname\":\"Bella\",\"gender\":2}").getString("sessionid"));
        post("postmoment.do", "c=Cleo+here&sessionid=" + register("{\"nickname\":\"Cleo\",\"gender\":2,\"verifystate\":2}").getString("sessionid"));
        Activity main = start(viewer);
        click(main, "Hookup");
        TestSupport.await(() -> onScreen(main, R.id.custom_refresh_view) != null);
        onScreen(main, R.id.custom_refresh_view).performClick();
        Activity filter = TestSupport.settle(main, Duration.ofSeconds(1));
        // Only the verified-only switch changes before the filter is saved.
        filter.findViewById(R.id.sbVerifiedOnly).performClick();
        filter.findViewById(R.id.toolbar_rl_save).performClick();

        main.findViewById(R.id.tabMoments).performClick();
        TestSupport.await(() -> listed(main).contains("Cleo here"));
        // Once Cleo's moment is listed, Bella's must be absent.
        assertTrue(!listed(main).contains("Bella here"));
    }

    @Test
    public void passAndLikeFromTheSuggestedListAndAMutualLikeShowsTheMatch() throws Exception {
        JSONObject viewer = register("{\"nickname\":\"Viewer\",\"gender\":1,\"lookfor\":2}");
        JSONObject bella = register("{\"nickname\":\"Bella\",\"gender\":2}");
        JSONObject cleo = register("{\"nickname\":\"Cleo\",\"gender\":2}");
        // Bella has already liked the viewer (type 1), so the viewer's like on Bella is mutual and
        // brings up the MatchDialog.
        post("v1/matchuser.do", "sessionid=" + bella.getString("sessionid") + "&uc=" + viewer.getString("usercode") + "&type=1");
        Activity main = start(viewer);
        TestSupport.await(() -> shown(main).contains("Bella,"));

        // Pass the first row and like the second within the second before the rows go.
        row(main, "Cleo,").findViewById(R.id.ivPass).performClick();
        row(main, "Bella,").findViewById(R.id.ivLike).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof MatchDialog);
        // A second later the match dialog is still showing, and no name row is left on screen.
        TestSupport.pass(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(names(shown(main)).isEmpty());
        String me = viewer.getString("usercode");
        // Each action is stored as a like record from the viewer: the pass on Cleo has type 2 and
        // the like on Bella type 1.
        assertEquals(2, TestSupport.server().store.first("likes", l -> me.equals(l.getString("from"))
                && cleo.getString("usercode").equals(l.getString("to"))).getIntValue("type"));
        assertEquals(1, TestSupport.server().store.first("likes", l -> me.equals(l.getString("from"))
                && bella.getString("usercode").equals(l.getString("to"))).getIntValue("type"));
    }

    @Test
    public void profileShowsTheUserTranslatesAsksForThePrivateAlbumAndReports() throws Exception {
        JSONObject viewer = register("{\"nickname\":\"Viewer\",\"gender\":1,\"lookfor\":2,\"isgold\":1}");
        JSONObject bella = register("{\"nickname\":\"Bella\",\"gender\":2,\"age\":30,\"want\":2,\"aboutme\":\"Hola a todos\"}");
        JSONObject photo = new JSONObject();
        photo.put("usercode", bella.getString("usercode"));
        // One media record with mediatype 6 and a files/ URL is added for Bella directly in the
        // store. The image pager shows the request button for it on page 1.
        photo.put("mediatype", 6);
        photo.put("url", TestSupport.server().baseUrl() + "files/private.jpg");
        photo.put("iconurl", photo.getString("url"));
        TestSupport.server().store.add("media", photo);
        Activity main = start(viewer);
        TestSupport.await(() -> shown(main).contains("Bella,"));

        row(main, "Bella,").findViewById(R.id.sdvImage).performClick();
        Activity profile = TestSupport.settle(main, Duration.ofSeconds(1));
        TestSupport.await(() -> shown(profile).contains("Hola a todos"));
        // Bella's age 30 and want 2 show as "30" and "Dating".
        assertTrue(shown(profile).containsAll(List.of("Bella,", "30", "Dating", "Hola a todos")));
        // Only the fields Bella filled in get a tag.
        assertTrue(!shown(profile).contains("Not specified"));
        profile.findViewById(R.id.tvAboutme).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        // Tapping the about-me text shows the translation view, whose text here equals the
        // original.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvAboutmeTranslate).getVisibility());
        assertEquals("Hola a todos", ((TextView) profile.findViewById(R.id.tvAboutmeTranslate)).getText().toString());

        // The profile image opens the image pager. Page 1 is selected, then time passes and a
        // frame is drawn so the pager's scroll ends.
        profile.findViewById(R.id.sdvImage).performClick();
        Activity pager = TestSupport.settle(profile, Duration.ofSeconds(1));
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        TestSupport.pass(Duration.ofMillis(800));
        frame(pager.getWindow().getDecorView());
        View request = shownButton(pager.getWindow().getDecorView(), R.id.btnRequest);
        request.performClick();
        TestSupport.await(() -> TestSupport.server().store.has("albumrequests", viewer.getString("usercode"), bella.getString("usercode")));
        // After the tap the button reads label_requested, and a request from the viewer to Bella
        // is stored.
        assertEquals(getString(R.string.label_requested), ((TextView) request).getText().toString());
        assertTrue(TestSupport.server().store.has("albumrequests", viewer.getString("usercode"), bella.getString("usercode")));

        profile.findViewById(R.id.tvReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Report type 7 is chosen with a reason; the stored report names Bella as its target, with
        // type 7.
        report.findViewById(R.id.llReportItemType7).performClick();
        ((TextView) report.findViewById(R.id.etReportReason)).setText("spam");
        report.findViewById(R.id.btnSubmit).performClick();
        TestSupport.await(() -> !TestSupport.server().store.find("reports", r -> true).isEmpty());
        JSONObject sent = TestSupport.server().store.find("reports", r -> true).get(0);
        assertEquals(bella.getString("usercode"), sent.getString("to"));
        assertEquals(7, sent.getIntValue("reporttype"));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The user as the server stand-in holds it. */
    private static JSONObject stored(String nickname) {
        // The first stored user with that nickname; get() throws if there is none, which fails the
        // test.
        return TestSupport.server().store.users.values().stream()
                .filter(u -> nickname.equals(u.getString("nickname"))).findFirst().get();
    }

    /** The names among shown texts (list rows show "name,"), each once. */
    private static List<String> names(List<String> texts) {
        // Repeats come from listed collecting the same rows at several scroll positions; distinct
        // keeps each name once.
        return texts.stream().filter(t -> t.endsWith(",")).distinct().collect(Collectors.toList());
    }

    /** The list row on screen that shows the text. */
    private static View row(Activity activity, String text) {
        // Climbs from the text to the direct child of the RecyclerView. If the text is not on
        // screen, find returns null and this throws.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View onScreen(Activity activity, int id) {
        return onScreen(activity.getWindow().getDecorView(), id);
    }

    private static View onScreen(View view, int id) {
        // A view not on screen is skipped together with its whole subtree.
        if (!onScreen(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // The loop re-checks the ViewGroup type each round, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with the id (the image pager's pages are laid out side by side). */
    private static View shownButton(View view, int id) {
        // Only isShown is checked here, not the visible rect, unlike onScreen.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownButton(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when no part of the view lies in the visible window, so
        // scrolled-out rows and off-screen pager pages count as not on screen.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Posts a form to the server stand-in. */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Opening and closing the input stream makes HttpURLConnection send the request and wait
        // for the answer, whose body is not read.
        c.getInputStream().close();
    }

    /** Clicks the visible view showing the text (or the nearest clickable view around it). */
    private static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor; the loop throws if none exists up to the root.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.pass(Duration.ofMillis(800));
        // The frame is drawn after the 800 ms, so a pager the tap moved finishes its scroll before
        // the next lookup.
        frame(root);
    }

    /** Draws the window, as the device's next frame does: a pager ends its scroll then. */
    private static void frame(View view) {
        View top = view.getRootView();
        // Draws into a throwaway bitmap the size of the root view; only the drawing pass matters.
        top.draw(new Canvas(Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static View find(View view, String text) {
        if (!onScreen(view)) {
            return null;
        }
        // Matches the whole text exactly, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown list on screen, scrolled through from top to bottom. */
    private static List<String> listed(Activity activity) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = (RecyclerView) shownList(activity.getWindow().getDecorView());
        // Scrolls to every position up to the item count plus 3 (for 5 items, positions 0 to 7),
        // letting 100 ms pass each time and collecting all shown texts. It returns an empty list
        // when no list is on screen.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount() + 3; i++) {
            list.scrollToPosition(i);
            TestSupport.pass(Duration.ofMillis(100));
            collect(list, texts);
        }
        return texts;
    }

    private static View shownList(View view) {
        if (!onScreen(view)) {
            return null;
        }
        // Returns the first RecyclerView on screen in depth-first order, without searching inside
        // it.
        if (view instanceof RecyclerView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Registers a user on the server stand-in with the given fields; returns what the server answered. */
    private static JSONObject register(String fields) throws Exception {
        JSONObject user = JSON.parseObject(fields);
        String base = TestSupport.server().baseUrl();
        // The email is the lowercased nickname at example.com, with a fixed password and a head
        // image under files/ on the same server.
        user.put("email", user.getString("nickname").toLowerCase() + "@example.com");
        user.put("password", "secret1");
        user.put("newheadimg", base + "files/none.jpg");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "register.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(user.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The answer's result field is itself JSON text, so it is parsed a second time.
        return JSON.parseObject(JSON.parseObject(answer).getString("result"));
    }

    /** Stores the registered user as the app does after sign-in, and starts from Splash. */
    private static Activity start(JSONObject user) {
        // Saved through UserRepository as sign-in would save it, so the splash goes straight to
        // MainActivity.
        new UserRepository(RuntimeEnvironment.getApplication()).save(user.toJavaObject(UserBasicBean.class));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestSupport.settle(splash, Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        // The start's background work refreshes the user from the server; a user acts after that.
        UserBasicBean started = App.getCurrentUser();
        // Compares by identity, so any new bean set as current ends the wait, even one with equal
        // fields.
        TestSupport.await(() -> App.getCurrentUser() != started);
        return main;
    }

    /** The texts on screen. */
    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first, a parent's text before its children's; off-screen subtrees add nothing.
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
