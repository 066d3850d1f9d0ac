/*
 * Static accessors over the SpUtils key-value store, each bound to one PrefKeys entry. Boolean
 * getters default to true for one-shot prompts (FIRST_HINT, FIRST_TIP, SECOND_TIP, FIRST_PROMPT,
 * DAILY_PROMPT, RATE_DIALOG), which the matching reset or clear method sets to false. They default
 * to false for the option flags. Daily counters are written with DateUtils.secondsUntilMidnight()
 * as their third argument, and the quota checks combine the extra-use counter, the user's verify
 * state and the daily count.
 */
package app.util;

import android.core.compat.app.App;
import android.core.compat.spcache.SpUtils;
import android.text.TextUtils;

import app.common.PrefKeys;
import model.SortOrder;

import java.util.UUID;

public class AppPrefs {

    public static void resetFlagF() {
        SpUtils.getInstance().setBoolean(PrefKeys.FIRST_HINT, false);
    }

    public static void saveSessionToken(String token) {
        // The third argument is 60*60*24 = 86400, the number of seconds in one day.
        SpUtils.getInstance().setString(PrefKeys.SESSION_TOKEN, token, 60 * 60 * 24);
    }

    public static void resetFlagM() {
        SpUtils.getInstance().setBoolean(PrefKeys.FIRST_TIP, false);
    }

    public static void resetFlagN() {
        SpUtils.getInstance().setBoolean(PrefKeys.SECOND_TIP, false);
    }


    public static void resetFlagG(int value) {
        // value is a number of days: value 3 gives 259200 seconds, and values above 24855 overflow
        // int.
        SpUtils.getInstance().setBoolean(PrefKeys.RATE_DIALOG, false, 60 * 60 * 24 * value);
    }

    public static void setFlagQ(boolean flag) {
        SpUtils.getInstance().setBoolean(PrefKeys.OPTION_CHECKED, flag);
    }

    public static void setFlagS(boolean flag) {
        SpUtils.getInstance().setBoolean(PrefKeys.OPTION_ACTIVE, flag);
    }

    public static void consumeFreeMessage() {
        // When nothing is stored, a gold user (getIsgold() == 1) starts from 9 and anyone else
        // from 4, so the first call stores 8 or 3.
        int defaultValue = (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) ? 9 : 4;
        int value = SpUtils.getInstance().getInt(PrefKeys.REMAINING_USES, defaultValue).intValue();
        value--;

        // Clamped so that repeated calls stay at 0 instead of going negative.
        if (value <= 0) {
            value = 0;
        }

        // secondsUntilMidnight counts from UTC midnight, because it takes epoch milliseconds
        // modulo one day; at 18:00 UTC it passes 21600.
        SpUtils.getInstance().setInt(PrefKeys.REMAINING_USES, value, DateUtils.secondsUntilMidnight());
    }

    public static void setFlagR(boolean flag) {
        SpUtils.getInstance().setBoolean(PrefKeys.OPTION_SELECTED, flag);
    }

    public static void setFlagH(boolean flag) {
        SpUtils.getInstance().setBoolean(PrefKeys.OPTION_ENABLED, flag);
    }

    private static void incrementDailyCount() {
        int value = SpUtils.getInstance().getInt(PrefKeys.DAILY_USE_COUNT).intValue();
        value++;
        SpUtils.getInstance().setInt(PrefKeys.DAILY_USE_COUNT, value, DateUtils.secondsUntilMidnight());
    }

    public static void saveStringB(String input) {
        SpUtils.getInstance().setString(PrefKeys.SAVED_TEXT, input);
    }

    public static void saveStringD(String input) {
        SpUtils.getInstance().setString(PrefKeys.SAVED_NUMBER, input);
    }

    public static void decrementCounterO() {
        // Clamped at 0, so calling this with the counter already at 0 writes 0 again.
        int value = getCounterO() - 1;
        if (value < 0) {
            value = 0;
        }
        SpUtils.getInstance().setInt(PrefKeys.EXTRA_USES, value);
    }

    public static void clearAll2() {
        // Removes every key, including DEVICE_UUID, so the next getOrCreateUuid call generates a
        // new id.
        SpUtils.getInstance().clearAll();
    }

    public static boolean isFlagE() {
        return SpUtils.getInstance().getBoolean(PrefKeys.FIRST_PROMPT, true);
    }

    public static String getOrCreateUuid() {
        String uuid = SpUtils.getInstance().getString(PrefKeys.DEVICE_UUID);
        // The id is created and persisted on the first call, so later calls return the same value
        // until the store is cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.getInstance().setString(PrefKeys.DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public static boolean isFlagI() {
        return SpUtils.getInstance().getBoolean(PrefKeys.DAILY_PROMPT, true);
    }

    public static int getIntJ() {
        return SpUtils.getInstance().getInt(PrefKeys.SORT_ORDER, SortOrder.NEWEST.getValue());
    }

    public static boolean isFlagK() {
        return SpUtils.getInstance().getBoolean(PrefKeys.SETTING_ENABLED, false);
    }

    public static int getCounterO() {
        return SpUtils.getInstance().getInt(PrefKeys.EXTRA_USES, 0);
    }

    public static boolean isFlagF() {
        return SpUtils.getInstance().getBoolean(PrefKeys.FIRST_HINT, true);
    }

    public static boolean isFlagM() {
        return SpUtils.getInstance().getBoolean(PrefKeys.FIRST_TIP, true);
    }

    public static boolean isFlagN() {
        return SpUtils.getInstance().getBoolean(PrefKeys.SECOND_TIP, true);
    }

    public static boolean isFlagG() {
        return SpUtils.getInstance().getBoolean(PrefKeys.RATE_DIALOG, true);
    }

    public static boolean isFlagQ() {
        return SpUtils.getInstance().getBoolean(PrefKeys.OPTION_CHECKED, false);
    }

    public static boolean isFlagS() {
        return SpUtils.getInstance().getBoolean(PrefKeys.OPTION_ACTIVE, false);
    }

    public static int getRemainingP() {
        // Defaults to 3 when REMAINING_USES is absent.
        return SpUtils.getInstance().getInt(PrefKeys.REMAINING_USES, 3);
    }

    public static boolean isFlagR() {
        return SpUtils.getInstance().getBoolean(PrefKeys.OPTION_SELECTED, false);
    }

    public static boolean isFlagH() {
        return SpUtils.getInstance().getBoolean(PrefKeys.OPTION_ENABLED, false);
    }

    public static boolean consumeFreeUse(String input) {
        // Extra uses are spent first. Only when none remain does a user with verify state 2 fall
        // back to the daily quota; getCurrentUser() must be non-null on that path because it is
        // dereferenced directly.
        if (getCounterO() > 0) {
            decrementCounterO();
            return true;
        } else {
            if (App.getCurrentUser().getVerifystate() == 2) {
                return tryConsumeQuota();
            }
            else
                return false;
        }
    }

    private static boolean tryConsumeQuota() {
        int value = SpUtils.getInstance().getInt(PrefKeys.DAILY_USE_COUNT).intValue();
        // Counts of 0, 1 and 2 pass and are incremented, so three uses succeed per period and a
        // stored 3 refuses.
        if (value >  2) {
            return false;
        }

        incrementDailyCount();
        return true;
    }

    public static String getStringB() {
        return SpUtils.getInstance().getString(PrefKeys.SAVED_TEXT);
    }

    public static int getIntD() {
        return SpUtils.getInstance().getInt(PrefKeys.SAVED_NUMBER);
    }

    public static void clearFlagE() {
        SpUtils.getInstance().setBoolean(PrefKeys.FIRST_PROMPT, false);
    }

    public static void setDailyFlagI() {
        int duration;
        if (App.getCurrentUser() != null
                && App.getCurrentUser().getIsgold() == 1) {
            // Gold users get 5 days (432000 seconds), everyone else 1 day (86400 seconds).
            duration = 60 * 60 * 24 * 5;
        } else {
            duration = 60 * 60 * 24;
        }
        SpUtils.getInstance().setBoolean(PrefKeys.DAILY_PROMPT, false,
                duration);
    }

    public static void saveStringC(String input) {
        SpUtils.getInstance().setString(PrefKeys.EXTRA_TEXT, input);
    }
    
    public static void saveLevel(SortOrder level) {
    	SpUtils.getInstance().setInt(PrefKeys.SORT_ORDER, level.getValue());
    }

    public static void setFlagK(boolean flag) {
        SpUtils.getInstance().setBoolean(PrefKeys.SETTING_ENABLED, flag);
    }

    public static void resetRemainingP() {
        // Sets REMAINING_USES to 8, with the same until-midnight argument that consumeFreeMessage
        // uses.
        int counter = 8;
        int secondsTillMidnight = DateUtils.secondsUntilMidnight();
        SpUtils.getInstance().setInt(PrefKeys.REMAINING_USES, counter, secondsTillMidnight);
    }

}
