/*
 * Holds the string keys under which values are stored and read back between components, one public
 * static field per key. The fields are not final, so any code can reassign one. A writer and a
 * reader match only if both use the same string at the time of use.
 */
package app.common;

public class IntentKeys {
    public static String MAP_STATE_KEY = "MAP_STATE";
    public static String MAP_COUNTRY_KEY = "MAP_COUNTRY";
    public static String MAP_PATHCODE_KEY = "MAP_PATHCODE";
    public static String MAP_STRING_KEY = "MAP_STRING";
    /**
     * Lookups match the stored string, not the field name. MAP_VALUE_KEY holds "MAP_VALUSE" and
     * MAP_SUM_VALUE_KEY holds "MAP_SUM_VALUSE", so editing either string changes the key that
     * every sender and receiver uses.
     */
    public static String MAP_VALUE_KEY = "MAP_VALUSE";
    public static String MAP_SUM_VALUE_KEY = "MAP_SUM_VALUSE";
    public static String START_FLAG_KEY = "IsStart";
    public static String WEB_TITLE_KEY = "WEB_TITLE";
    public static String WEB_URL_KEY = "WEB_URL";
    public static String FILE_MD5_KEY = "FILE_MD5";
    public static String SELECT_TYPE_KEY = "SELECT_TYPE";
    public static String SELECT_KEY_KEY = "SELECT_KEY";
    public static String INPUT_TYPE_KEY = "INPUT_TYPE";
    public static String INPUT_ONLINE_KEY = "INPUT_ONLINE";
    public static String SYNC_TYPE_KEY = "SYNC_TYPE";
    public static String PROFILE_BASIC_CODE_KEY = "USER_PROFILE_BASIC_CODE";
    public static String PROFILE_BASIC_NAME_KEY = "USER_PROFILE_BASIC_NAME";
    public static String PROFILE_SHOW_BUTTON_KEY = "USER_PROFILE_SHOW_BTN";
    public static String PROFILE_BASIC_FROM_KEY = "USER_PROFILE_BASIC_FROM";
    public static String PROFILE_BASIC_URL_KEY = "USER_PROFILE_BASIC_URL";
    public static String PROFILE_BASIC_GENDER_KEY = "USER_PROFILE_BASIC_GENDER";
    public static String PROFILE_BASIC_INDEX_KEY = "USER_PROFILE_BASIC_INDEX";
    public static String LIKE_ACTIVITY_MODEL_KEY = "LIKE_ACTIVITY_MODLE";
    public static String PROFILE_BASIC_USERCODE_KEY = "USER_PROFILE_BASIC_USERCODE";
    public static String PROFILE_BASIC_USERNAME_KEY = "USER_PROFILE_BASIC_USERNAME";
    public static String DATA_KEY = "DATA";
    public static String SHOW_VIDEO_URL_KEY = "SHOW_VIDEO_URL";
    public static String CALL_ROOM_ID_KEY = "CALL_ROOM_ID";
    public static String CALL_APP_ID_KEY = "CALL_APP_ID";
    public static String CALL_USER_SIGN_KEY = "CALL_USER_SIGN";
    public static String CALL_IS_OFFLINE_KEY = "CALL_IS_OFFLINE";
    public static String MAP_CITY_KEY = "MAP_CITY";
}
