package android.core.compat.spcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.core.compat.app.App;

/**
 * The app's key-value store, on one SharedPreferences file. A value saved with a lifetime (in
 * seconds) keeps its expiry time under a companion key and reads as absent once that time has
 * passed; saving the key again without a lifetime makes it permanent.
 */
public class SpUtils {
    private static final String FILE_NAME = "sp_cache";
    private static final String EXPIRY_SUFFIX = "#expiry";

    private static SpUtils instance;

    private final SharedPreferences preferences;

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils(App.getInstance());
        }
        return instance;
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (isExpired(key)) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }

    public void setBoolean(String key, boolean value, int seconds) {
        preferences.edit().putBoolean(key, value).putLong(key + EXPIRY_SUFFIX, expiryOf(seconds)).apply();
    }

    public String getString(String key) {
        if (isExpired(key)) {
            return null;
        }
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }

    public void setString(String key, String value, int seconds) {
        preferences.edit().putString(key, value).putLong(key + EXPIRY_SUFFIX, expiryOf(seconds)).apply();
    }

    /**
     * 0 when nothing is stored.
     */
    public Integer getInt(String key) {
        return getInt(key, 0);
    }

    public Integer getInt(String key, int defValue) {
        if (isExpired(key)) {
            return defValue;
        }
        return preferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).remove(key + EXPIRY_SUFFIX).apply();
    }

    public void setInt(String key, int value, int seconds) {
        preferences.edit().putInt(key, value).putLong(key + EXPIRY_SUFFIX, expiryOf(seconds)).apply();
    }

    private static long expiryOf(int seconds) {
        return System.currentTimeMillis() + seconds * 1000L;
    }

    // An expired value is removed on the first read after its time.
    private boolean isExpired(String key) {
        long expiry = preferences.getLong(key + EXPIRY_SUFFIX, 0);
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            preferences.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            return true;
        }
        return false;
    }
}
