/*
 * Converts between bytes and lowercase hex text and wraps Java object serialization. serialize
 * returns raw bytes while deserialize expects hex, so an object makes the round trip through
 * toHexString(serialize(obj)) and back through deserialize.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class HexCodec {

    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] bts) {
        return toHexString(bts, 0, bts.length);
    }

    /**
     * end is exclusive. Masking after the shift drops the sign extension, so byte 0xF3 (-13) gives
     * 15 then 3, which is "f3".
     */
    public static String toHexString(byte[] bts, int start, int end) {
        if (bts == null) {
            return null;
        }
        StringBuffer des = new StringBuffer();
        int tmp;
        for (int i = start; i < end; i++) {
            tmp = bts[i] >> 4 & 0x0F;
            des.append(HEX_CHARS[tmp]);
            tmp = bts[i] & 0x0F;
            des.append(HEX_CHARS[tmp]);
        }
        return (des.toString());
    }

    public static byte[] serialize(Object obj) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ObjectOutputStream o = new ObjectOutputStream(buf);
            o.writeObject(obj);
            byte[] bs = buf.toByteArray();
            o.close();
            buf.close();
            return bs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null input gives null, and any failure while decoding or reading the object is printed and
     * also gives null.
     */
    public static Object deserialize(String s) {
        if (s == null) return null;
        try {
            ByteArrayInputStream buf = new ByteArrayInputStream(hexToBytes(s));
            ObjectInputStream i = new ObjectInputStream(buf);
            Object obj = i.readObject();
            i.close();
            buf.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects an even-length string of hex digits in either case. Each pair becomes HIGH[first] |
     * LOW[second], so "3F" gives 0x30 | 0x0F = 0x3F.
     */
    public static byte[] hexToBytes(String s) {
        byte[] data = new byte[s.length() / 2];

        for (int i = 0, j = 0; i < s.length(); i += 2, j++) {
            data[j] = (byte) (

                    HIGH[hexCharToInt(s.charAt(i))]

                            |

                            LOW[hexCharToInt(s.charAt(i + 1))]);
        }

        return data;
    }

    /**
     * A non-hex character yields -1, which then fails as an array index in hexToBytes.
     */
    private static int hexCharToInt(char c) {
        if ('0' <= c && c <= '9') return c - '0';
        if ('a' <= c && c <= 'f') return c - 'a' + 10;
        if ('A' <= c && c <= 'F') return c - 'A' + 10;

        return -1;
    }

    private static final byte[] LOW = new byte[16];

    private static final byte[] HIGH = new byte[16];

    static {

        byte i;

        // LOW[i] is i itself and HIGH[i] is i moved into the upper nibble; for example, HIGH[3] =
        // 0x30.
        for (i = 0; i < LOW.length; i++) LOW[i] = (byte) (i & 0xF);

        for (i = 0; i < HIGH.length; i++) HIGH[i] = (byte) (i << 4 & 0xF0);
    }

}
