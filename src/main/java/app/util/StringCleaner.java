/*
 * Removes digit runs, with optional comma and decimal parts, then every ASCII letter.
 */
package app.util;

public class StringCleaner {
    public static String stripNumeric(String str) {
        return str.replaceAll("\\d+,?\\d*\\.?\\d*", "").replaceAll("[a-zA-Z]", "");
    }
}
