/*
 * Exercises the stalk tab's two pages, voice bubbles and the sign pick game, by building Splash,
 * letting it reach Main and tapping into the tab through openStalk. Other users are added by
 * registering them on the TestSupport server and editing their stored JSON. The device user is
 * signed in by copying such a record into App.updateUser. The Microphone shadow makes a recording
 * produce the fixed SOUND bytes, so the upload test can compare the server's stored file with
 * them.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.core.compat.activity.FilterActivity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telritix.hookupsapp.fragment.HStalkFragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The stalk tab against the server stand-in: voice bubbles, posting a voice, the filter, the sign pick game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StalkTest.Microphone.class)
public class StalkTest {

    /**
     * The exact bytes every recording holds, checked again on the server after upload.
     */
    static final byte[] SOUND = "recorded sound".getBytes(StandardCharsets.UTF_8);

    /** The host has no microphone: a started recording writes these bytes where the app asked. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            // getOutputPath is the file the app gave the recorder; writing there on start leaves a
            // file behind for the upload.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(SOUND);
            } catch (IOException e) {
                // A failed write fails the test at once instead of leaving an empty recording.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Set by openStalk and read by the filter test to find the screen opened from Main.
     */
    private static Activity main;

    @After
    public void signOut() {
        // Clearing the user after each test keeps the next test from starting signed in.
        App.clearCurrentUser();
    }

    @Test
    public void voiceUsersFloatAsBubblesAndATapPlaysTheVoice() throws Exception {
        JSONObject singer = user("stalk-singer@example.com", "Sam", 2);
        singer.put("voiceurl", TestSupport.server().baseUrl() + "files/sam.m4a");
        singer.put("voicetime", 7);
        user("stalk-quiet@example.com", "Quiet", 2);
        signUp("stalk-me@example.com");
        // Each clip lasts 3 s and needs 0.5 s to buffer on this host's player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));
        View voice = openStalk(0);

        ViewGroup bubbles = voice.findViewById(R.id.physicsBubbleView);
        // The page counts as ready once twelve bubbles exist; the first one is taken to be Sam's.
        TestSupport.await(() -> bubbles.getChildCount() == 12);
        View sam = bubbles.getChildAt(0);
        assertEquals("7s", text(sam, R.id.tvTime));
        // Only users with a voice float with a time; the rest of the twelve are empty bubbles.
        long voiced = TestSupport.server().store.users.values().stream().filter(u -> u.getString("voiceurl") != null).count();
        int timed = 0;
        for (int i = 0; i < 12; i++) {
            timed += bubbles.getChildAt(i).findViewById(R.id.llTime).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(voiced, timed);
        // The physics spread the bubbles out of the corner the layout stacks them in; a tap on the
        // view shakes them.
        TestSupport.pass(Duration.ofSeconds(1));
        assertTrue(sam.getX() != 0 || sam.getY() != 0);
        float x = sam.getX();
        float y = sam.getY();
        // The position is saved just before the tap, so a change 300 ms later can be put down to
        // it.
        TestSupport.click(bubbles);
        TestSupport.pass(Duration.ofMillis(300));
        assertTrue(sam.getX() != x || sam.getY() != y);

        TestSupport.click(sam);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.clUserProfile).getVisibility());
        assertEquals("Sam", text(voice, R.id.tvUserName));
        View play = voice.findViewById(R.id.ivPlay);
        TestSupport.click(play);
        // With 0.5 s of buffering, one second in the clip is playing, so play is selected and the
        // loading view is gone. Three more seconds reach 4 s, past the clip's end at 3.5 s, so
        // play is no longer selected.
        TestSupport.pass(Duration.ofSeconds(1));
        assertTrue(play.isSelected());
        assertEquals(View.GONE, voice.findViewById(R.id.svsLoading).getVisibility());
        TestSupport.pass(Duration.ofSeconds(3));
        assertTrue(!play.isSelected());
    }

    @Test
    public void aRecordedVoiceIsUploadedAndListed() throws Exception {
        JSONObject me = signUp("stalk-voice@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View voice = openStalk(0);
        TestSupport.click(voice.findViewById(R.id.clAddChange));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View mic = dialog.findViewById(R.id.animationView);
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Holding the mic for 6.5 s is expected to be shown and stored as 6 whole seconds, as the
        // "6s" text and the voicetime of 6 below require.
        TestSupport.pass(Duration.ofMillis(6500));
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals("6s", text(dialog.getWindow().getDecorView(), R.id.tvRecorderTime));
        TestSupport.click(dialog.findViewById(R.id.tvPost));
        TestSupport.await(() -> !dialog.isShowing());

        // me is the server's own record, so the upload's changes are read straight from it.
        assertEquals(6, me.getIntValue("voicetime"));
        String url = me.getString("voiceurl");
        // The file key is the part of the voice URL after its last slash.
        assertArrayEquals(SOUND, TestSupport.server().store.files.get(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals(url, App.getCurrentUser().getVoiceurl());
        // The user now floats among the voices another user hears.
        signUp("stalk-listener@example.com");
        View other = openStalk(0);
        ViewGroup bubbles = other.findViewById(R.id.physicsBubbleView);
        TestSupport.await(() -> bubbles.getChildCount() == 12);
        // The uploader's bubble comes first for the second user, showing the 6 seconds just
        // recorded.
        assertEquals("6s", text(bubbles.getChildAt(0), R.id.tvTime));
    }

    @Test
    public void theFilterFromAnEmptyVoiceListReloadsIt() throws Exception {
        JSONObject singer = user("stalk-woman@example.com", "Ann", 2);
        singer.put("voiceurl", TestSupport.server().baseUrl() + "files/ann.m4a");
        singer.put("voicetime", 9);
        // Looking for couples only: no voice yet.
        signIn(user("stalk-couple@example.com", "Cat", 1).fluentPut("lookfor", 4));
        View voice = openStalk(0);
        TextView next = voice.findViewById(R.id.btnNext);
        TestSupport.await(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.tvDataNull).getVisibility());

        TestSupport.click(next);
        // Tapping btnNext on the empty list is expected to open FilterActivity from Main.
        Activity filter = TestSupport.settle(main, Duration.ofSeconds(1));
        assertTrue(filter instanceof FilterActivity);
        TestSupport.click(filter.findViewById(R.id.tvGenderWoman));
        TestSupport.click(filter.findViewById(R.id.toolbar_rl_save));
        ViewGroup bubbles = voice.findViewById(R.id.physicsBubbleView);
        // Also waiting for a visible time on the first bubble makes sure the reload after saving
        // the filter has run, not just the first empty list.
        TestSupport.await(() -> bubbles.getChildCount() == 12
                && bubbles.getChildAt(0).findViewById(R.id.llTime).getVisibility() == View.VISIBLE);
        assertEquals("9s", text(bubbles.getChildAt(0), R.id.tvTime));
        // Once voices are listed, the button reads Next again.
        assertEquals(main.getString(R.string.Next), next.getText().toString());
    }

    @Test
    public void fourPickedSignsRevealTheirUsers() throws Exception {
        // Four users with different birthdays give the sign tiles people to reveal.
        String[] birthdays = {"1990-01-25", "1991-03-25", "1992-05-25", "1993-07-25"};
        for (int i = 0; i < 4; i++) {
            user("stalk-sign" + i + "@example.com", "S" + i, 2).put("birthday", birthdays[i]);
        }
        JSONObject me = signUp("stalk-picker@example.com");
        View pick = openStalk(1);
        // clConnect becoming visible marks the game as ready for picks.
        TestSupport.await(() -> pick.findViewById(R.id.clConnect).getVisibility() == View.VISIBLE);
        int[] tiles = {R.id.sdvH1, R.id.sdvH3, R.id.sdvH5, R.id.sdvH7};
        for (int tile : tiles) {
            TestSupport.click(pick.findViewById(tile));
        }
        assertEquals(View.VISIBLE, pick.findViewById(R.id.clShowConnect).getVisibility());
        for (int slot : new int[] {R.id.llShowC1, R.id.llShowC2, R.id.llShowC3, R.id.llShowC4}) {
            assertEquals(View.VISIBLE, pick.findViewById(slot).getVisibility());
        }
        // Each pick is a visit to the user behind the sign.
        TestSupport.await(() -> visits(me).size() == 4);
        assertEquals(4, visits(me).size());
        assertEquals("Reshuffle (3 left)", text(pick, R.id.btnReshuffle));
    }

    private static java.util.List<JSONObject> visits(JSONObject me) {
        // A visit belongs to this user when its from field holds the user's usercode.
        return TestSupport.server().store.find("visits", r -> me.getString("usercode").equals(r.getString("from")));
    }

    /** Another user on the server. */
    private static JSONObject user(String email, String name, int gender) throws IOException {
        // Every such user gets password secret1; the tests change the returned stored record and
        // expect the server to answer with those changes.
        TestSupport.registerOnServer(email, "secret1");
        JSONObject u = TestSupport.server().store.byEmail(email);
        u.put("nickname", name);
        u.put("gender", gender);
        return u;
    }

    /** A user registered on the server and kept on the device as the app keeps a signed-in user. */
    private static JSONObject signUp(String email) throws IOException {
        // The device user is registered with nickname Me and gender 1 like any other user, then
        // put on the device.
        return signIn(user(email, "Me", 1));
    }

    private static JSONObject signIn(JSONObject user) {
        // The record goes through a JSON string into a new bean, so the device copy does not
        // follow later server changes, while the returned record does.
        App.updateUser(JSON.parseObject(user.toJSONString(), UserBasicBean.class));
        return user;
    }

    /** Splash, Main, the stalk tab, and its page (0 voices, 1 sign pick) chosen in the toolbar. */
    private static View openStalk(int page) {
        // Location permissions are granted first so Main can open without waiting on a permission
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.getInstance().getLocationPermissions());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = TestSupport.settle(splash, Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        TestSupport.click(main.findViewById(R.id.tabStalk));
        TestSupport.pass(Duration.ofMillis(800));
        // The toolbar tab's first child holds one tab view per page, so page indexes it directly.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.toolbar_tab)).getChildAt(0);
        TestSupport.click(tabs.getChildAt(page));
        TestSupport.pass(Duration.ofMillis(800));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HStalkFragment) {
                // The child fragment at index page is taken as that page's fragment, and its root
                // view is returned.
                return f.getChildFragmentManager().getFragments().get(page).getView();
            }
        }
        // Reached when Main holds no HStalkFragment after the tab tap.
        throw new AssertionError("no stalk tab");
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Both down time and event time are now, at point 10,10, with no modifier keys.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
