package app.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for an http:// or https:// address, i.e. a remote file rather than a local path.
     */
    public static boolean isHttpUrl(String str) {
        return str != null && (str.toLowerCase().startsWith("http://") || str.toLowerCase().startsWith("https://"));
    }
}
