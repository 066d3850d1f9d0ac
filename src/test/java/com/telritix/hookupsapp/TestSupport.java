package com.telritix.hookupsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Runs the main looper while the app's background tasks post to it, and follows started activities.
 * xUtils drops a click that comes within 300 ms (real time) of the one before, so tests let at
 * least 800 ms pass between clicks.
 */
public final class TestSupport {

    private static final long STEP_MS = 100;

    private TestSupport() {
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
