package dict;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fixed choice lists of the profile, by dictionary type: 1001 gender, 1002 height, 1015
 * sexual orientation, 1016 smoking, 1017 ethnicity, 1019 what the user wants, 1020 drinking,
 * 1021 body type, 1022 marital status, 1026 eye colour, 1027 hair colour, 1029 safe sex, 1030
 * HIV test. The codes are the numbers the server stores in the matching profile fields; gender
 * codes are bits, so a set of genders ("looking for") is their sum.
 */
public class DictUtil {

    /**
     * Code of the "not specified" choice that lists can start with.
     */
    private static final String DEFAULT_CODE = "0";
    private static final String DEFAULT_NAME = "Not specified";

    private static final Map<Integer, Map<String, String>> DICTS = new LinkedHashMap<>();

    static {
        put(1001, "1", "Man", "2", "Woman", "4", "Couple");
        Map<String, String> heights = new LinkedHashMap<>();
        for (int cm = 140; cm <= 210; cm += 5) {
            int inches = Math.round(cm / 2.54f);
            heights.put(String.valueOf(cm), cm + " cm (" + inches / 12 + "'" + inches % 12 + "\")");
        }
        DICTS.put(1002, heights);
        put(1015, "1", "Straight", "2", "Gay", "3", "Lesbian", "4", "Bisexual", "5", "Curious");
        put(1016, "1", "Non-smoker", "2", "Occasional smoker", "3", "Regular smoker");
        put(1017, "1", "Asian", "2", "Black", "3", "Hispanic / Latino", "4", "Middle Eastern",
                "5", "Native American", "6", "Pacific Islander", "7", "White", "8", "Mixed", "9", "Other");
        put(1019, "1", "Friendship", "2", "Dating", "3", "Casual", "4", "Relationship", "5", "Marriage");
        put(1020, "1", "Non-drinker", "2", "Social drinker", "3", "Regular drinker");
        put(1021, "1", "Slim", "2", "Athletic", "3", "Average", "4", "Curvy", "5", "A few extra pounds", "6", "Large");
        put(1022, "1", "Single", "2", "Divorced", "3", "Separated", "4", "Widowed", "5", "In a relationship", "6", "Married");
        put(1026, "1", "Black", "2", "Brown", "3", "Blue", "4", "Green", "5", "Grey", "6", "Hazel");
        put(1027, "1", "Black", "2", "Brown", "3", "Blonde", "4", "Red", "5", "Grey", "6", "White", "7", "Bald");
        put(1029, "1", "Always", "2", "Sometimes", "3", "Never");
        put(1030, "1", "Negative", "2", "Positive", "3", "Not tested");
    }

    private static void put(int type, String... codesAndNames) {
        Map<String, String> items = new LinkedHashMap<>();
        for (int i = 0; i < codesAndNames.length; i += 2) {
            items.put(codesAndNames[i], codesAndNames[i + 1]);
        }
        DICTS.put(type, items);
    }

    /**
     * The label of code in the list of dictType; "" for an unfilled field (code 0), an unknown
     * type or code.
     */
    public static String getDictValue(int dictType, String code) {
        Map<String, String> items = DICTS.get(dictType);
        String name = items == null ? null : items.get(code);
        return name == null ? "" : name;
    }

    /**
     * A fresh, unpicked list of the choices of dictType, led by "not specified" when withDefault
     * is set.
     */
    public static ArrayList<SelectItem> getDictItems(int dictType, boolean withDefault) {
        ArrayList<SelectItem> result = new ArrayList<>();
        if (withDefault) {
            result.add(new SelectItem(DEFAULT_CODE, DEFAULT_NAME));
        }
        Map<String, String> items = DICTS.get(dictType);
        if (items != null) {
            for (Map.Entry<String, String> item : items.entrySet()) {
                result.add(new SelectItem(item.getKey(), item.getValue()));
            }
        }
        return result;
    }

    /**
     * Whether the bit is set in a sum of bit codes.
     */
    public static boolean hasFlag(int value, int bit) {
        return (value & bit) == bit;
    }
}
