package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.core.compat.bean.UserBasicBean;

import com.alibaba.fastjson.JSON;

/**
 * Keeps the signed-in user, credentials included, as JSON in the app's private preferences, so
 * the session survives a restart.
 */
public class UserRepository {
    private static final String FILE_NAME = "user";
    private static final String KEY_USER = "current_user";

    private final SharedPreferences preferences;

    public UserRepository(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when no user is stored.
     */
    public UserBasicBean getUser() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : JSON.parseObject(json, UserBasicBean.class);
    }

    public void save(UserBasicBean user) {
        preferences.edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
    }

    public void clear() {
        preferences.edit().remove(KEY_USER).apply();
    }
}
