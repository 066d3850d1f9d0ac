package com.telritix.hookupsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import android.app.Dialog;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import app.common.ApiUrls;
import com.alibaba.fastjson.JSON;
import appserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the main looper while the app's background tasks post to it, and follows started activities.
 * xUtils drops a click that comes within 300 ms (real time) of the one before (click() spaces them).
 */
public final class TestSupport {

    private static final long STEP_MS = 100;

    private static ApiServer server;
    private static Object testApp;

    private TestSupport() {
    }

    /**
     * The server stand-in, started once on a free loopback port; the app is pointed at it. The
     * first call in a test also drops the signed-in user the app keeps in a static field, which
     * Robolectric carries from one test to the next (a new process would not).
     */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        if (testApp != RuntimeEnvironment.getApplication()) {
            testApp = RuntimeEnvironment.getApplication();
            App.clearCurrentUser();
            App.tempUser = new UserBasicBean();
        }
        ApiUrls.baseUrl = server.baseUrl();
        return server;
    }

    /**
     * A user the server knows, registered through register.do as the app's sign-up sends it;
     * returns the registered user (JSON) the server answers with.
     */
    public static String registerOnServer(String email, String password) throws IOException {
        String base = server().baseUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "register.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(String.format("{\"email\":\"%s\",\"password\":\"%s\",\"nickname\":\"tester\",\"newheadimg\":\"%sfiles/none.jpg\"}",
                    email, password, base).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("result");
        }
    }

    /**
     * Taps a view. xUtils drops a tap that comes within 300 ms (real time) of the one before, as
     * it would a double tap, so taps are spaced that far apart.
     */
    public static void click(View view) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /** The first view under root (root included, depth first) that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView under root whose text contains part, or null. */
    public static TextView shownText(View root, String part) {
        return (TextView) find(root, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(part));
    }

    /** The title of the dialog on screen (the app's SweetAlertDialog), or null. */
    public static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.title_text);
        return title == null ? null : title.getText().toString();
    }

    /** Lets time pass until a dialog with this title shows (or the wait ends), and returns the title shown. */
    public static String awaitDialog(String title) {
        await(() -> title.equals(dialogTitle()));
        return dialogTitle();
    }

    /** Lets time pass until the condition holds (at most 20 s of real time). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            pass(Duration.ofMillis(500));
        }
    }

    /** Lets time pass in steps of 100 ms of looper time and 50 ms of real time, so background work can post back. */
    public static void pass(Duration total) {
        for (long i = 0; i < Math.max(1, total.toMillis() / STEP_MS); i++) {
            step();
        }
    }

    private static void step() {
        try {
            Thread.sleep(STEP_MS / 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }

    /**
     * Lets up to the given time pass for each screen, and starts every activity that the newest one
     * starts meanwhile; returns the newest.
     */
    public static Activity settle(Activity from, Duration perScreen) {
        Activity top = from;
        for (long i = 0; i < perScreen.toMillis() / STEP_MS; i++) {
            step();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                try {
                    top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                i = 0;
            }
        }
        return top;
    }
}
