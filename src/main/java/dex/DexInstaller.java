package dex;

import android.content.Context;

/**
 * Makes the classes of every dex file in the APK loadable. The app's minimum is API 21, where
 * ART loads all classesN.dex files at install time, so there is nothing left to do here.
 */
public class DexInstaller {

    public static void install(Context context) {
    }
}
