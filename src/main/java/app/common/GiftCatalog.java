/*
 * Maps each GiftType's numeric type to a display name and a coin value, both filled once at class
 * initialization. The getters look up by that type number and return "" or 0 for a type with no
 * entry.
 */
package app.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GiftCatalog {
    private static Map<Integer, Integer> giftValues = new HashMap<Integer, Integer>();
    private static Map<Integer, String> giftNames = new HashMap<Integer, String>();

    // The name and coin value of each gift, in GiftType order.
    static {
        String[] names = {"Rose", "Kiss", "Heart", "Ring", "Diamond"};
        int[] values = {10, 20, 50, 100, 200};
        // The arrays are indexed by ordinal but the maps are keyed by getType(), so Gift3 (type 3,
        // ordinal 2) maps to "Heart" and 50. Both arrays must match the enum in length and order;
        // an extra constant with no array entry throws during class initialization.
        for (GiftType type : GiftType.values()) {
            giftNames.put(type.getType(), names[type.ordinal()]);
            giftValues.put(type.getType(), values[type.ordinal()]);
        }
    }

    public enum GiftType {
        Gift1(1),
        Gift2(2),
        Gift3(3),
        Gift4(4),
        Gift5(5);

        private int value;

        GiftType(int value) {
            this.value = value;
        }

        public int getType() {
            return value;
        }
    }

    public static String getGiftName(int giftType) {
        String giftName = giftNames.get(giftType);
        return TextUtils.isEmpty(giftName) ? "" : giftName;
    }

    public static int getGiftValue(int giftType) {
        Integer giftValue = giftValues.get(giftType);
        return giftValue == null ? 0 : giftValue.intValue();
    }
}
