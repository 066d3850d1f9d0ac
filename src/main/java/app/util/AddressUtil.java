package app.util;

import android.core.compat.app.App;
import android.core.compat.bean.MomentsBean;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.SuggestedProfileBean;
import android.text.TextUtils;

/**
 * The lines that describe a user under their name, and the signed-in user's own picture.
 */
public class AddressUtil {

    /**
     * The signed-in user's latest head image: the new one while it waits for review, otherwise
     * the approved one.
     */
    public static String getHeadImageUrl() {
        String url = App.getCurrentUser().getNewheadimg();
        return TextUtils.isEmpty(url) ? App.getCurrentUser().getHeadimage() : url;
    }

    /**
     * "city, state, country", leaving out the parts that are empty.
     */
    public static String formatAddress(SuggestedProfileBean user) {
        return joinPlace(user.getCity(), user.getState(), user.getCountry());
    }

    /**
     * Age and place, e.g. "25 . Austin, Texas, USA".
     */
    public static String getUserDetail(NearUserBean user) {
        return user.getAge() + " . " + joinPlace(user.getCity(), user.getState(), user.getCountry());
    }

    public static String getUserDetail(MomentsBean moment) {
        return moment.getAge() + " . " + joinPlace(moment.getCity(), moment.getState(), moment.getCountry());
    }

    private static String joinPlace(String... parts) {
        StringBuilder place = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (place.length() > 0) {
                place.append(", ");
            }
            place.append(part);
        }
        return place.toString();
    }
}
