/*
 * Maps a gift id to its drawable by comparing it with the type values of GiftCatalog.GiftType
 * Gift1 through Gift5 in order. The first match wins, and any other id falls back to icon_gift_1.
 */
package app.util;

import app.common.GiftCatalog;

import com.telritix.hookupsapp.R;

/**
 * 礼物资源图标
 */

public class GiftIconMapper {

    public static int getGiftIcon(int giftId) {
        if (giftId == GiftCatalog.GiftType.Gift1.getType()) {
            return R.drawable.icon_gift_1;
        }

        if (giftId == GiftCatalog.GiftType.Gift2.getType()) {
            return R.drawable.icon_gift_2;
        }

        if (giftId == GiftCatalog.GiftType.Gift3.getType()) {
            return R.drawable.icon_gift_3;
        }

        if (giftId == GiftCatalog.GiftType.Gift4.getType()) {
            return R.drawable.icon_gift_4;
        }

        if (giftId == GiftCatalog.GiftType.Gift5.getType()) {
            return R.drawable.icon_gift_5;
        }

        return R.drawable.icon_gift_1;
    }
}
