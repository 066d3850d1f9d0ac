/*
 * Computes a file's MD5 digest as uppercase hex, reading the file in 2 KB chunks, and compares it
 * with an expected value. md5Of returns null on any failure, such as a missing file, and checkMd5
 * then reports false.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5Util {
    static char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5Of(File file) {
        MessageDigest messageDigest;
        FileInputStream fis = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            long s = System.currentTimeMillis();
            while ((length = fis.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, length);
            }
            byte[] b = messageDigest.digest();
            return toHex(b).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each byte becomes two digits, high nibble first. Negative bytes are moved into the range
     * 0..255, so -1 gives 255, which is 'f' and 'f', and 26 gives 1 and 10, which is "1a".
     */
    private static String toHex(byte[] bytes) {
// 一个byte为8位，可用两个十六进制位标识
        char[] buf = new char[bytes.length * 2];
        int a = 0;
        int index = 0;
        for (byte b : bytes) { // 使用除与取余进行转换
            if (b < 0) {
                a = 256 + b;
            } else {
                a = b;
            }
            buf[index++] = HEX_DIGITS[a / 16];
            buf[index++] = HEX_DIGITS[a % 16];
        }
        return new String(buf);
    }

    public static Boolean checkMd5(File file, String md5) {

        String md5New = md5Of(file);


        // equals is case-sensitive, so the expected md5 must be uppercase to match.
        if (md5.equals(md5New)) {
            return true;
        }
        return false;
    }
}
