/*
 * Names under which the app's saved preferences are stored; each constant's value is the literal
 * key string.
 */
package app.common;

/**
 * Keys of the values AppPrefs keeps in SpUtils.
 */
public class PrefKeys {
    /**
     * What gets stored is the string, not the constant name. Changing a string therefore leaves
     * any value saved under the old one unreadable, and two constants with the same string would
     * share one value. All twenty strings here are distinct.
     */
    public static final String FIRST_PROMPT = "first_prompt";
    public static final String FIRST_TIP = "first_tip";
    public static final String FIRST_HINT = "first_hint";
    public static final String SECOND_TIP = "second_tip";
    public static final String RATE_DIALOG = "rate_dialog";
    public static final String DAILY_PROMPT = "daily_prompt";
    public static final String OPTION_CHECKED = "option_checked";
    public static final String OPTION_ACTIVE = "option_active";
    public static final String OPTION_SELECTED = "option_selected";
    public static final String OPTION_ENABLED = "option_enabled";
    public static final String SETTING_ENABLED = "setting_enabled";
    public static final String SORT_ORDER = "sort_order";
    public static final String REMAINING_USES = "remaining_uses";
    public static final String DAILY_USE_COUNT = "daily_use_count";
    public static final String EXTRA_USES = "extra_uses";
    public static final String SAVED_TEXT = "saved_text";
    public static final String EXTRA_TEXT = "extra_text";
    public static final String SESSION_TOKEN = "session_token";
    public static final String SAVED_NUMBER = "saved_number";
    public static final String DEVICE_UUID = "device_uuid";
}
