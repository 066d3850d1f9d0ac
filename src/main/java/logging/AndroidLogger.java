/*
 * Adapts the EventBus Logger interface to Android's Log.println. Each message not at Level.OFF is
 * written under the tag given at construction, after its java.util.logging level is mapped to an
 * Android priority. A static initializer checks once, at class load, whether android.util.Log can
 * be loaded, and isAndroidLogAvailable reports that result; the log methods do not check it.
 */
package logging;

import android.util.Log;

import org.greenrobot.eventbus.Logger;

import java.util.logging.Level;

public class AndroidLogger implements Logger {

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    public static boolean isAndroidLogAvailable() {
        return hasAndroidLog;
    }

    /**
     * Maps the level's integer value to Android priorities 2 to 6 (VERBOSE to ERROR); for example
     * WARNING is 900, fails p < 900 and passes p < 1000, so it maps to 5 (WARN).
     */
    private int toAndroidPriority(Level level) {
        int p = level.intValue();
        if (p < 800) {
            if (p < 500) {
                return 2;
            } else {
                return 3;
            }
        } else if (p < 900) {
            return 4;
        } else if (p < 1000) {
            return 5;
        } else {
            return 6;
        }
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(this.toAndroidPriority(level), this.tag, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF) {
            // The stack trace follows the message on a new line, so both go out in one call at the
            // same priority.
            Log.println(this.toAndroidPriority(level), this.tag, msg + '\n' + Log.getStackTraceString(throwable));
        }
    }

    private static final boolean hasAndroidLog;

    static {
        boolean gotIt;
        try {
            Class.forName("android.util.Log");
            gotIt = true;
        } catch (ClassNotFoundException e) {
            gotIt = false;
        }

        hasAndroidLog = gotIt;
    }
}
