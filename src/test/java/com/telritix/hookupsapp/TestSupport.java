package com.telritix.hookupsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Runs the main looper while the app's background tasks post to it, and follows started activities. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Lets time pass in small steps (real and looper time), so background work can post back. */
    public static void pass(Duration total) {
        long steps = Math.max(1, total.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets time pass, then starts and returns the newest activity that the given one started, if any. */
    public static Activity settle(Activity from, Duration total) {
        pass(total);
        Activity top = from;
        Intent next;
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            try {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            pass(total);
        }
        return top;
    }
}
