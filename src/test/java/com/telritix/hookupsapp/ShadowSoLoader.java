package com.telritix.hookupsapp;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM host has no Android native library folder (Robolectric leaves nativeLibraryDir unset),
 * so SoLoader has nothing to index; SoLoader then falls back to System.loadLibrary on its own.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
