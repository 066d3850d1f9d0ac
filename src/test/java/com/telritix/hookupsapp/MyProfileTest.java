/*
 * Drives the my-profile tab of MainActivity under Robolectric against the server from
 * TestSupport.server(). Each test registers a user with signUp, which also makes it App's
 * signed-in user, then reaches the tab through openMyProfile and clicks through the pages from
 * there. Assertions read the server's JSON record for the user, so the object signUp returns is
 * kept and checked for what the app sent. After each click, TestSupport.settle, await or pass
 * gives the UI and network work time to finish. The signOut method clears App's static user
 * between tests.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telritix.hookupsapp.fragment.HMyProfileFragment;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.ApiServer;

/** My profile tab against the server stand-in: what it shows, editing, verification, album requests. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /** Static state outlives a test in this JVM, unlike an app process: sign out as the app does. */
    @After
    public void signOut() {
        App.clearCurrentUser();
    }

    @Test
    public void profileShowsWhatTheServerHoldsAndPremiumItsEndDate() throws Exception {
        // These fields change on the server record after signUp copied it into App, so the values
        // asserted below come from what the server returns, not from the copy placed in App.
        JSONObject me = signUp("gold@example.com");
        me.put("nickname", "Nina");
        me.put("age", 30);
        me.put("isgold", 1);
        me.put("verifystate", 2);
        // Epoch milliseconds; the premium page is expected to format it as the date asserted at
        // the end of this test.
        me.put("endtime", 1893456000000L);
        Activity main = openMyProfile();
        View profile = profile(main);
        // The username view shows the nickname followed by a comma and fills in asynchronously.
        // That is why the test waits on it before reading the other fields.
        TestSupport.await(() -> "Nina,".equals(text(profile, R.id.tvUsername)));
        assertEquals("30", text(profile, R.id.tvAge));
        // The server holds a verifystate of 2 here, which is expected to show the successful
        // label; the verification test expects 1 to show Pending.
        assertEquals(main.getString(R.string.label_successful), text(profile, R.id.tvVerifyState));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rlMyPremium).getVisibility());

        profile.findViewById(R.id.rlMyPremium).performClick();
        // settle gives the activity that main started after the click, here the premium page.
        Activity premium = TestSupport.settle(main, Duration.ofSeconds(1));
        assertEquals("Jan 1, 2030", ((TextView) premium.findViewById(R.id.tvExpireTime)).getText().toString());
    }

    @Test
    public void editUploadsAndRemovesAPhotoAndSyncsTheDetails() throws Exception {
        JSONObject me = signUp("edit@example.com");
        Activity main = openMyProfile();
        profile(main).findViewById(R.id.llEditProfile).performClick();
        Activity edit = TestSupport.settle(main, Duration.ofSeconds(1));
        // Child 1 of the public photos grid is the slot this test fills and then clears. Per the
        // assertions, its remove button shows only while the slot holds a photo.
        RecyclerView photos = edit.findViewById(R.id.rvPublicPhotos);

        photos.getChildAt(1).findViewById(R.id.rlItem).performClick();
        // Clicking the slot starts a picker for result. The test answers it with the file URI of
        // the JPEG that image writes, as a gallery would.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("p.jpg"))));
        // Waits until the upload appears in the server's media rows for this user, then passes a
        // second so the grid can redraw before its remove button is read.
        TestSupport.await(() -> !media(me).isEmpty());
        TestSupport.pass(Duration.ofSeconds(1));
        View remove = photos.getChildAt(1).findViewById(R.id.ite_photo_ib_remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Removing asks for confirmation in a dialog, and the server row goes away after the
        // confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.await(() -> media(me).isEmpty());
        TestSupport.pass(Duration.ofSeconds(1));
        assertEquals(View.GONE, photos.getChildAt(1).findViewById(R.id.ite_photo_ib_remove).getVisibility());

        edit.findViewById(R.id.llSmoking).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        // The smoking row opens a step dialog whose title starts as the smoking label. Choosing
        // tag 1 moves it to another step, so the title must change.
        Dialog wizard = ShadowDialog.getLatestDialog();
        TextView title = wizard.findViewById(R.id.dialog_title);
        assertEquals(edit.getString(R.string.myprofile_smoking), title.getText().toString());
        ViewGroup tags = wizard.findViewById(R.id.fgt_improve_list);
        tags.getChildAt(1).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        assertTrue(!edit.getString(R.string.myprofile_smoking).equals(title.getText().toString()));
        // Closing with ivClose is still expected to send the chosen smoker value, which the
        // following await checks on the server record.
        wizard.findViewById(R.id.ivClose).performClick();
        TestSupport.await(() -> me.getIntValue("smoker") > 0);
        assertTrue(me.getIntValue("smoker") > 0);

        TestSupport.pass(Duration.ofMillis(800));
        edit.findViewById(R.id.llGender).performClick();
        Dialog genders = ShadowDialog.getLatestDialog();
        RecyclerView list = genders.findViewById(R.id.mDataRV);
        // Gives the RecyclerView a layout pass before row 1 is read; before that, getChildAt can
        // return null.
        TestSupport.pass(Duration.ofMillis(100));
        list.getChildAt(1).findViewById(R.id.ite_select_list_tv_title).performClick();
        genders.findViewById(R.id.ivSave).performClick();
        // Picking row 1 and saving is expected to store gender 1, shown as Man on the page. smoker
        // is checked again to show this update kept the earlier one.
        TestSupport.await(() -> me.getIntValue("gender") == 1);
        assertEquals(1, me.getIntValue("gender"));
        assertTrue(me.getIntValue("smoker") > 0);
        assertEquals("Man", text(edit.findViewById(android.R.id.content), R.id.tvGender));
    }

    @Test
    public void verificationUploadsThePosePhoto() throws Exception {
        JSONObject me = signUp("pose@example.com");
        // Granting both permissions up front keeps the verify flow from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = openMyProfile();
        profile(main).findViewById(R.id.llVerify).performClick();
        Activity verify = TestSupport.settle(main, Duration.ofSeconds(1));
        verify.findViewById(R.id.btnVerify).performClick();
        Activity photo = TestSupport.settle(verify, Duration.ofSeconds(1));
        photo.findViewById(R.id.btnGetVerified).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        photo.findViewById(R.id.btnReady).performClick();

        // The photo page starts one of the app's own activities for result. It is built from that
        // intent's class name so that it runs with the same extras.
        Intent toCamera = shadowOf(photo).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(Class.forName(toCamera.getComponent().getClassName())
                .asSubclass(Activity.class), toCamera).setup().get();
        // That activity asks for a capture in turn. The answer carries a bitmap under the data
        // extra, the way a camera returns a thumbnail.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // The camera activity's result is handed back to the photo page with receiveResult, since
        // the two activities were built separately.
        shadowOf(photo).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestSupport.pass(Duration.ofMillis(800));
        photo.findViewById(R.id.btnYes).performClick();
        // btnYes uploads the picture. The server is expected to set verifystate 1 and store
        // verifyimage under its files path.
        TestSupport.await(() -> me.getIntValue("verifystate") == 1);
        assertTrue(me.getString("verifyimage").startsWith(TestSupport.server().baseUrl() + "files/"));
        TestSupport.await(() -> main.getString(R.string.label_verify_success).equals(TestSupport.dialogTitle()));
        // Confirming the success dialog is expected to finish both the photo and the verify pages;
        // the tab then shows Pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.pass(Duration.ofSeconds(1));
        assertTrue(photo.isFinishing() && verify.isFinishing());
        assertEquals(main.getString(R.string.Pending), text(profile(main), R.id.tvVerifyState));
    }

    @Test
    public void requestsForMyPrivateAlbumAreListedAndAccepted() throws Exception {
        JSONObject me = signUp("owner@example.com");
        // A second user who sends the request. Its record gets the fields that the request row
        // displays.
        TestSupport.registerOnServer("fan@example.com", "secret1");
        JSONObject fan = TestSupport.server().store.byEmail("fan@example.com");
        fan.put("nickname", "Fan");
        fan.putAll(JSON.parseObject("{\"age\":30,\"city\":\"Austin\",\"state\":\"Texas\",\"country\":\"USA\"}"));
        // The request is posted straight to the server with the fan's session and the owner's
        // usercode, so the list already holds it when the owner opens it.
        post("requestprialbum.do", "sessionid=" + fan.getString("sessionid") + "&uc=" + me.getString("usercode"));
        Activity main = openMyProfile();
        profile(main).findViewById(R.id.llManageAccess).performClick();
        Activity requests = TestSupport.settle(main, Duration.ofSeconds(2));
        RecyclerView list = requests.findViewById(R.id.list);
        View row = list.getChildAt(1);
        assertEquals("Fan", text(row, R.id.tv_username));
        // The detail line puts the age first, then " . ", then city, state and country joined by
        // commas.
        assertEquals("30 . Austin, Texas, USA", text(row, R.id.tv_detail));
        row.findViewById(R.id.tvAccept).performClick();
        // Accepting is expected to set permissions 2 on the server's albumrequests record and to
        // show the accepted label on the same row.
        TestSupport.await(() -> TestSupport.server().store.first("albumrequests", r -> r.getIntValue("permissions") == 2) != null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvAccepted).getVisibility());
    }

    /** A user registered on the server and kept on the device as the app keeps a signed-in user. */
    private static JSONObject signUp(String email) throws IOException {
        TestSupport.registerOnServer(email, "secret1");
        JSONObject user = TestSupport.server().store.byEmail(email);
        // The record goes through JSON text into a UserBasicBean, so App gets a separate object.
        // Later puts on the returned record reach the app only through the server.
        App.updateUser(JSON.parseObject(user.toJSONString(), UserBasicBean.class));
        return user;
    }

    private static Activity openMyProfile() {
        // Starting at SplashActivity lets the app route with the stored user; three seconds of
        // settling are expected to end on MainActivity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestSupport.settle(splash, Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.tabProfile).performClick();
        // Lets the profile fragment attach and load before profile() looks for it.
        TestSupport.pass(Duration.ofMillis(800));
        return main;
    }

    private static View profile(Activity main) {
        // Finds the fragment by type among those the support fragment manager holds and returns
        // its root view. If the tab never attached, the test fails.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HMyProfileFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no profile tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static java.util.List<JSONObject> media(JSONObject me) {
        // Every media row on the server whose usercode matches this user; an empty list means no
        // photo is stored.
        return TestSupport.server().store.find("media", m -> me.getString("usercode").equals(m.getString("usercode")));
    }

    private static File image(String name) throws IOException {
        // Writes a 60 by 60 red JPEG to the app's cache directory, a real image file for the
        // upload to read.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static void post(String path, String form) throws IOException {
        // setDoOutput makes HttpURLConnection send a POST with the form as its body. Opening the
        // input stream completes the request, and a 4xx or 5xx reply throws there, failing the
        // test.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes());
        }
        c.getInputStream().close();
    }
}
