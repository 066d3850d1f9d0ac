package app.util;

import android.text.TextUtils;

/**
 * Text helpers for comma-separated lists: place names and file paths as shown or sent, and the
 * selected codes of a multiple choice.
 */
public class AddressFormatter {

    /**
     * Drops the empty entries of a comma-separated list, so "a.jpg,b.jpg," gives "a.jpg,b.jpg",
     * "US,,Austin" gives "US,Austin" and "Austin, Texas, " gives "Austin, Texas".
     */
    public static String format(String list) {
        StringBuilder result = new StringBuilder();
        for (String part : list.split(",")) {
            if (TextUtils.isEmpty(part.trim())) {
                continue;
            }
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(part);
        }
        return result.toString().trim();
    }

    /**
     * The codes (powers of two) summed in a multiple choice, as ",code,code,": 5 gives ",1,4,".
     * Nothing chosen gives "".
     */
    public static String formatCodes(int sum) {
        if (sum <= 0) {
            return "";
        }
        StringBuilder codes = new StringBuilder(",");
        for (int bit = 1; bit > 0 && bit <= sum; bit <<= 1) {
            if ((sum & bit) != 0) {
                codes.append(bit).append(",");
            }
        }
        return codes.toString();
    }
}
