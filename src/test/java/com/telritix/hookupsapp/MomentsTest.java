/*
 * Runs the moments screens against users and moments created directly over HTTP on the TestSupport
 * server, then signs one user in and opens Main's moments tab. The feed test pages through 21
 * moments, posts one with two pictures, checks the server's stored masked text, and then pulls to
 * refresh. Other tests open a moment's page to like, report and delete; watch a like the server
 * refuses roll back; and list a user's own moments and the notice a like on them creates. Row
 * helpers add one to every index because each list's first row is a header.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.PostMomentActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Moments from Splash → Main against the server stand-in: the feed, posting, a moment's page, own moments and notices. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /** In the start command's graphics mode, with a small photo and a large one (compressed); a pull at the top refreshes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedPagesThroughTheServersMomentsAndShowsAPostedOne() throws Exception {
        // Bob posts 21 moments, so one page of 20 fills the feed and one is left for the next
        // page.
        JSONObject bob = register("Bob");
        for (int i = 0; i < 21; i++) {
            call("postmoment.do", bob, "c=moment+" + i);
        }
        JSONObject me = register("Ann");
        Activity main = signInAndOpenMoments(me);
        RecyclerView feed = main.findViewById(R.id.momentsXRV);
        assertEquals(20, feed.getAdapter().getItemCount());
        // Newest first: moment 20 tops the first page, and moment 0 is the only item on the
        // second.
        assertEquals("moment 20", rowText(feed, 0, R.id.tvContent));

        // Swiping up from the last row asks for the next page, bringing the count to 21.
        swipe(feed, feed.getLayoutManager().getItemCount() - 1, -300);
        TestSupport.await(() -> feed.getAdapter().getItemCount() == 21);
        assertEquals("moment 0", rowText(feed, 20, R.id.tvContent));

        main.findViewById(R.id.toolbar_rl_none).performClick();
        Activity post = TestSupport.settle(main, Duration.ofSeconds(1));
        assertTrue(post instanceof PostMomentActivity);
        // Media permissions are granted before the add-photo tap, then the confirm button of the
        // dialog that tap opens is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.getInstance().getMediaPermissions());
        post.findViewById(R.id.ivAddPhoto).performClick();
        TestSupport.pass(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.pass(Duration.ofSeconds(1));
        // The picker's result lists both files as clip items, the small picture first and the
        // large one second.
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture(post.getCacheDir(), 40))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture(post.getCacheDir(), 400))));
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, picked);
        assertEquals("2/9", ((TextView) post.findViewById(R.id.tvNumber)).getText().toString());
        ((EditText) post.findViewById(R.id.etContext)).setText("Add me on Snapchat or mail me at ann@gmail.com");
        TestSupport.pass(Duration.ofMillis(800));
        post.findViewById(R.id.toolbar_rl_none).performClick();
        TestSupport.await(post::isFinishing);

        List<JSONObject> mine = TestSupport.server().store.find("moments", m -> m.getString("usercode").equals(me.getString("usercode")));
        assertEquals(1, mine.size());
        // The stored text is not what was typed: the named app and the mail address come back
        // partly masked. The two pictures are stored as a comma-separated list.
        assertEquals("Add me on s**pchat or mail me at ann*****", mine.get(0).getString("mtcontent"));
        assertEquals(2, mine.get(0).getString("mtimage").split(",").length);
        // After posting, the feed reloads its first page, so it holds 20 rows again with Ann's
        // moment on top.
        TestSupport.await(() -> feed.getAdapter().getItemCount() == 20 && "Add me on s**pchat or mail me at ann*****".equals(rowText(feed, 0, R.id.tvContent)));
        assertEquals("Add me on s**pchat or mail me at ann*****", rowText(feed, 0, R.id.tvContent));

        // A moment posted outside the app appears only after a pull down at the top of the feed.
        call("postmoment.do", bob, "c=fresh");
        swipe(feed, 0, 300);
        TestSupport.await(() -> "fresh".equals(rowText(feed, 0, R.id.tvContent)));
        assertEquals("fresh", rowText(feed, 0, R.id.tvContent));
    }

    @Test
    public void momentPageListsPraisersLikesReportsAndDeletesOwn() throws Exception {
        JSONObject bob = register("Bob");
        JSONObject me = register("Ann");
        call("postmoment.do", bob, "c=hello+from+Bob");
        // The pause gives Ann's moment a later time than Bob's.
        Thread.sleep(5); // the feed shows the newest first
        String mine = call("postmoment.do", me, "c=my+own").getString("mtcode");
        Activity main = signInAndOpenMoments(me);

        Activity page = openRow(main, "hello from Bob");
        RecyclerView praisers = page.findViewById(R.id.momentsXRV);
        assertEquals(0, praisers.getAdapter().getItemCount());
        // The like counts once the server stores a praise from Ann; the heart then shows selected,
        // the count reads 1 and Ann heads the praisers.
        page.findViewById(R.id.ivPraise).performClick();
        TestSupport.await(() -> TestSupport.server().store.first("praises", p -> p.getString("from").equals(me.getString("usercode"))) != null);
        TestSupport.pass(Duration.ofSeconds(1));
        assertTrue(page.findViewById(R.id.ivPraise).isSelected());
        assertEquals("1", ((TextView) page.findViewById(R.id.tvPraiseNum)).getText().toString());
        // Index 1: the moment itself is the list's first row.
        assertEquals("Ann", rowText(praisers, 1, R.id.ite_like_tv_username));

        // The toolbar menu opens the report dialog; type 5 with a reason reaches the server as
        // reporttype 5 against Bob.
        page.findViewById(R.id.toolbar_rl_menu).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.llReportItemType5).performClick();
        ((EditText) report.findViewById(R.id.etReportReason)).setText("spam");
        report.findViewById(R.id.btnSubmit).performClick();
        TestSupport.await(() -> TestSupport.server().store.first("reports", r -> r.getString("from").equals(me.getString("usercode"))) != null);
        JSONObject sent = TestSupport.server().store.first("reports", r -> r.getString("from").equals(me.getString("usercode")));
        assertEquals(bob.getString("usercode"), sent.getString("to"));
        assertEquals(5, sent.getIntValue("reporttype"));
        // Finishing the page returns to the feed, so the next row can be opened from Main.
        page.finish();

        Activity own = openRow(main, "my own");
        // Deleting goes through the confirm dialog; the page then closes and the server no longer
        // has the moment.
        own.findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.await(own::isFinishing);
        assertEquals(null, TestSupport.server().store.first("moments", m -> m.getString("mtcode").equals(mine)));
    }

    @Test
    public void aLikeTheServerRefusesIsUndone() throws Exception {
        JSONObject bob = register("Bob");
        String bobs = call("postmoment.do", bob, "c=soon+gone").getString("mtcode");
        Activity page = openRow(signInAndOpenMoments(register("Ann")), "soon gone");
        // Bob deletes the moment after Ann's page is open, so her like goes to a moment the server
        // no longer has.
        call("delemymoment.do", bob, "mtc=" + bobs);

        View like = page.findViewById(R.id.ivPraise);
        like.performClick();
        // The heart turns on at once, before any answer, and is switched back when the server
        // refuses; it stays enabled and the count stays 0.
        assertTrue(like.isSelected());
        TestSupport.await(() -> !like.isSelected());
        assertTrue(like.isEnabled());
        assertEquals("0", ((TextView) page.findViewById(R.id.tvPraiseNum)).getText().toString());
    }

    @Test
    public void ownMomentsAndTheNoticesOnThem() throws Exception {
        JSONObject me = register("Ann");
        JSONObject bob = register("Bob");
        String mine = call("postmoment.do", me, "c=my+own").getString("mtcode");
        // Bob's own moment must not appear in Ann's list, and his like on hers is the one notice
        // she gets.
        call("postmoment.do", bob, "c=not+mine");
        call("postpraise.do", bob, "mtc=" + mine);
        Activity main = signInAndOpenMoments(me);

        main.findViewById(R.id.tabProfile).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        main.findViewById(R.id.llFeed).performClick();
        Activity moments = TestSupport.settle(main, Duration.ofSeconds(1));
        RecyclerView list = moments.findViewById(R.id.momentsXRV);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("my own", rowText(list, 0, R.id.tvContent));

        moments.findViewById(R.id.toolbar_rl_notice).performClick();
        Activity notices = TestSupport.settle(moments, Duration.ofSeconds(1));
        RecyclerView noticeList = notices.findViewById(R.id.momentsXRV);
        TestSupport.await(() -> noticeList.getAdapter().getItemCount() > 0);
        assertEquals(1, noticeList.getAdapter().getItemCount());
        // In a notice row the liker's name is shown in tvAgeAndCity, and the praised mark is
        // visible.
        assertEquals("Bob", rowText(noticeList, 0, R.id.tvAgeAndCity));
        assertEquals(View.VISIBLE, rowView(noticeList, 0, R.id.ivPraised).getVisibility());
    }

    /** A user the server knows, registered as the app's sign-up sends it; returns the server's answer. */
    private static JSONObject register(String nickname) throws IOException {
        // The nanosecond clock makes each email unique, so the same nickname can be registered in
        // several tests.
        String email = nickname.toLowerCase() + System.nanoTime() + "@example.com";
        return send("register.do", String.format("{\"email\":\"%s\",\"password\":\"secret1\",\"nickname\":\"%s\",\"gender\":1,\"newheadimg\":\"%sfiles/none.jpg\"}",
                email, nickname, TestSupport.server().baseUrl()));
    }

    private static JSONObject call(String path, JSONObject user, String form) throws IOException {
        // The session id is URL-encoded and put first; the caller's form part must already be
        // encoded, hence + for spaces.
        return send(path, "sessionid=" + URLEncoder.encode(user.getString("sessionid"), "UTF-8") + "&" + form);
    }

    private static JSONObject send(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The reply wraps its data in a "result" field holding a JSON string, which is parsed a
        // second time here.
        JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return JSON.parseObject(answer.getString("result"));
    }

    /** The user stored as the app stores a signed-in one; Splash then opens Main, whose moments tab is chosen. */
    private static Activity signInAndOpenMoments(JSONObject me) {
        // The app's user is a copy of the registration answer, which carries the session id used
        // for later requests.
        App.updateUser(JSON.parseObject(me.toJSONString(), UserBasicBean.class));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestSupport.settle(splash, Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.tabMoments).performClick();
        // Waits until the moments list exists and has loaded at least one item, so callers can
        // read rows at once.
        TestSupport.await(() -> main.findViewById(R.id.momentsXRV) != null
                && ((RecyclerView) main.findViewById(R.id.momentsXRV)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Taps the feed row showing the text and follows to the moment's page. */
    private static Activity openRow(Activity main, String text) {
        RecyclerView feed = main.findViewById(R.id.momentsXRV);
        // Scans rows from the top until one shows the text, with rowText scrolling each row into
        // view.
        int i = 0;
        while (!text.equals(rowText(feed, i, R.id.tvContent))) {
            i++;
        }
        TestSupport.pass(Duration.ofMillis(800));
        rowView(feed, i, R.id.rlItemMoment).performClick();
        Activity page = TestSupport.settle(main, Duration.ofSeconds(1));
        TestSupport.await(() -> page.findViewById(R.id.ivPraise) != null);
        return page;
    }

    /** The text of a view in the row showing item `index` (the list's own header row comes first). */
    private static String rowText(RecyclerView list, int index, int viewId) {
        View view = rowView(list, index, viewId);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static View rowView(RecyclerView list, int index, int viewId) {
        // Scrolls to index + 1 so the header row is skipped, and idles the main looper so the row
        // is laid out. Returns null when no holder is bound at that position.
        list.scrollToPosition(index + 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 1);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    /** The user scrolls to the row at `position` and swipes by dy (up when negative) once more. */
    private static void swipe(RecyclerView list, int position, int dy) {
        // Brings the row into view, then sends a down at y 400, ten moves 10 ms apart that each
        // cover a tenth of dy, and an up at 400 + dy. For dy = -300 the moves run 370, 340, … 100.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 + i * dy / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A real picture file (some 5 KB for side 40, 500 KB for 400), as the camera or gallery would give. */
    private static File picture(File dir, int side) throws IOException {
        // Each pixel gets a random colour from a generator seeded with 1, so the same side always
        // gives the same file. The noise keeps the PNG from compressing small.
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        // The file name carries the side, so the 40- and 400-pixel pictures don't overwrite each
        // other.
        File file = new File(dir, "photo" + side + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
