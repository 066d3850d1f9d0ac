/*
 * Walks a new user through every registration screen, from Splash's Sign up button to Main. Each
 * opened screen is kept in a list so the end can check that all of them are finishing. Each step
 * fills in one screen and taps Continue through next, which waits until a new screen has been
 * started and returns it. Dialog choices are made by their visible text through clickText, and the
 * photo step is answered with a file placed in the cache folder. The final checks compare the
 * usercode the server stored with the one the app keeps.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The registration chain from the splash "Sign up" button to Main, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signUpRegistersTheUserOpensMainAndClosesEveryRegistrationScreen() throws Exception {
        TestSupport.server();
        List<Activity> chain = new ArrayList<>();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The area list must be loaded before the location step, whose dialog is searched for the
        // country name.
        TestSupport.await(() -> new dao.MessageDao().getRootAreas(true) != null);
        TestSupport.pass(Duration.ofSeconds(4));
        chain.add(next(splash, R.id.att_spl_btn_signup));

        ((EditText) top(chain).findViewById(R.id.etNickname)).setText("walker99");
        chain.add(next(top(chain), R.id.btnContinue));
        TestSupport.click(top(chain).findViewById(R.id.rlGenderWoman));
        chain.add(next(top(chain), R.id.btnContinue));

        TestSupport.click(top(chain).findViewById(R.id.llAge));
        clickText(ShadowDialog.getLatestDialog(), top(chain).getString(R.string.confirm));
        chain.add(next(top(chain), R.id.btnContinue));

        // Fine location is granted before the location row is tapped, so no permission prompt has
        // to be answered during the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.click(top(chain).findViewById(R.id.rlLocation));
        TestSupport.pass(Duration.ofSeconds(1));
        Dialog area = ShadowDialog.getLatestDialog();
        clickText(area, "United States");
        TestSupport.click(area.findViewById(R.id.ivSave));
        assertEquals("United States", App.tempUser.getCountry());
        chain.add(next(top(chain), R.id.btnContinue));

        ((EditText) top(chain).findViewById(R.id.etEmail)).setText("walker@example.com");
        chain.add(next(top(chain), R.id.btnContinue));
        ((EditText) top(chain).findViewById(R.id.letPassword)).setText("secret1");
        chain.add(next(top(chain), R.id.btnContinue));

        Activity photo = top(chain);
        TestSupport.click(photo.findViewById(R.id.rlHeadimage));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        File image = new File(photo.getCacheDir(), "me.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The picker was started for a result; replying with RESULT_OK and the file's Uri plays
        // the part of a user choosing that picture.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        TestSupport.await(() -> App.tempUser.getNewheadimg() != null);
        // A head image address that begins with the server's base URL shows the picture reached
        // that server before Continue is tapped.
        assertTrue(App.tempUser.getNewheadimg().startsWith(TestSupport.server().baseUrl()));

        TestSupport.click(photo.findViewById(R.id.btnContinue));
        TestSupport.await(() -> App.getCurrentUser() != null);
        TestSupport.pass(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(TestSupport.server().store.byEmail("walker@example.com").getString("usercode"));
        assertEquals(TestSupport.server().store.byEmail("walker@example.com").getString("usercode"), App.getCurrentUser().getUsercode());
        for (Activity screen : chain) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    /**
     * The newest screen is the last one added; the list must not be empty.
     */
    private static Activity top(List<Activity> chain) {
        return chain.get(chain.size() - 1);
    }

    /** Taps the view and returns the screen it opens. */
    private static Activity next(Activity from, int viewId) {
        TestSupport.click(from.findViewById(viewId));
        TestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Half a second lets the opened screen finish starting before it is returned.
        return TestSupport.settle(from, Duration.ofMillis(500));
    }

    private static void clickText(Dialog dialog, String text) {
        View decor = dialog.getWindow().getDecorView();
        // The dialog is measured at exactly 1080 pixels wide and at most 1920 tall, then laid out,
        // so its views have sizes and positions before they are searched and clicked.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        View view = find(decor, text);
        assertNotNull(text, view);
        view.performClick();
        TestSupport.pass(Duration.ofMillis(500));
    }

    private static View find(View view, String text) {
        // Matches TextViews whose whole text equals the given string; contentEquals compares
        // characters, so styled text still matches.
        return TestSupport.find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
}
