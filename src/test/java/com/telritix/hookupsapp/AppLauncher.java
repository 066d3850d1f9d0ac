/*
 * Launches the app under Robolectric with native graphics against the loopback chat server. It
 * waits for the first screen to settle, then prints the visible texts of whichever activity ends
 * on top and writes a PNG of its window. The launcher activity comes from the launcher system
 * property and falls back to SplashActivity.
 */
package com.telritix.hookupsapp;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the server stand-in on loopback, HookupsApp from the manifest, the launcher Activity, the splash
 * delay, then the visible texts of the screen on top and a PNG of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ChatServer.start();
        System.out.println("Server: " + TestSupport.server().baseUrl());
        // Class.forName throws if the property names an unknown class, and asSubclass throws if
        // that class is not an Activity.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(System.getProperty("launcher", "android.core.compat.activity.SplashActivity"))
                        .asSubclass(Activity.class)).setup().get();
        // TestSupport.settle is given the launcher and a five-second limit. Its result, not the
        // launcher, is the screen that is reported and drawn.
        Activity top = TestSupport.settle(launcher, Duration.ofSeconds(5));
        View root = top.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen: " + top.getClass().getName() + "\nTexts:" + texts);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that appends each non-empty TextView text on its own indented line. isShown
     * is false whenever any ancestor is hidden, so a hidden view cuts off its whole subtree.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
