/*
 * Turns a dash-separated birthday such as "1990-3-7" into the localized name of its Western zodiac
 * sign, using a cutoff day for each month. Null or empty input, or an empty month or day field,
 * gives an empty string.
 */
package app.util;

import android.core.compat.app.App;
import android.text.TextUtils;

import com.telritix.hookupsapp.R;

public class ZodiacHelper {
    public static String getZodiacSign(String birthday) {
        String sign = "";
        if (birthday == null || birthday.isEmpty()) {
            return sign;
        }
        // At least three fields are expected: fewer throw ArrayIndexOutOfBoundsException, and a
        // non-numeric month or day throws NumberFormatException.
        String[] str = birthday.trim().split("-");
        if (TextUtils.isEmpty(str[1]) || TextUtils.isEmpty(str[2])) {
            return sign;
        }
        int month = Integer.parseInt(str[1]);
        int day = Integer.parseInt(str[2]);
        // Padding to two digits lets month and day join into MMDD: "3" and "7" become "0307",
        // which is 307, so M is 3 and D is 7.
        if (month < 10) {
            str[1] = "0" + month;
        }
        if (day < 10) {
            str[2] = "0" + day;
        }
        int monthSub = Integer.parseInt(str[1] + str[2]);
        int M = monthSub / 100;
        int D = monthSub % 100;
        // Each month has one cutoff day: days before it keep the earlier sign and later days get
        // the next. For 3-7, 7 < 21 gives Pisces. A month outside 1 to 12 matches no case and
        // returns an empty string.
        switch (M) {
            case 1:
                sign = D < 20 ? App.getInstance().getString(R.string.sign_capricorn) : App.getInstance().getString(R.string.sign_aquarius);
                break;
            case 2:
                sign = D < 19 ? App.getInstance().getString(R.string.sign_aquarius) : App.getInstance().getString(R.string.sign_pisces);
                break;
            case 3:
                sign = D < 21 ? App.getInstance().getString(R.string.sign_pisces) : App.getInstance().getString(R.string.sign_aries);
                break;
            case 4:
                sign = D < 20 ? App.getInstance().getString(R.string.sign_aries) : App.getInstance().getString(R.string.sign_taurus);
                break;
            case 5:
                sign = D < 21 ? App.getInstance().getString(R.string.sign_taurus) : App.getInstance().getString(R.string.sign_gemini);
                break;
            case 6:
                sign = D < 22 ? App.getInstance().getString(R.string.sign_gemini) : App.getInstance().getString(R.string.sign_cancer);
                break;
            case 7:
                sign = D < 23 ? App.getInstance().getString(R.string.sign_cancer) : App.getInstance().getString(R.string.sign_leo);
                break;
            case 8:
                sign = D < 23 ? App.getInstance().getString(R.string.sign_leo) : App.getInstance().getString(R.string.sign_virgo);
                break;
            case 9:
                sign = D < 23 ? App.getInstance().getString(R.string.sign_virgo) : App.getInstance().getString(R.string.sign_libra);
                break;
            case 10:
                sign = D < 24 ? App.getInstance().getString(R.string.sign_libra) : App.getInstance().getString(R.string.sign_scorpio);
                break;
            case 11:
                sign = D < 23 ? App.getInstance().getString(R.string.sign_scorpio) : App.getInstance().getString(R.string.sign_sagittarius);
                break;
            // From December 22 the sign wraps to Capricorn, the same sign January gives before the
            // 20th.
            case 12:
                sign = D < 22 ? App.getInstance().getString(R.string.sign_sagittarius) : App.getInstance().getString(R.string.sign_capricorn);
                break;
        }

        return sign;
    }
}
