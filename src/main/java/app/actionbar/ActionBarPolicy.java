/*
 * Answers action bar layout questions for one Context by reading its application info, resources,
 * configuration and theme attributes. Each call reads the current values again and nothing is
 * cached, so results follow configuration changes. The height and tab-embedding answers are
 * linked, because the height is capped only when tabs are not embedded.
 */
package app.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ViewConfiguration;

import androidx.appcompat.R;

public class ActionBarPolicy {
    private Context context;

    private ActionBarPolicy(Context context) {
        this.context = context;
    }

    public static ActionBarPolicy forContext(Context context) {
        return new ActionBarPolicy(context);
    }

    public boolean targetsOldSdk() {
        return context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public int getHalfScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * Maps the configuration's dp sizes to a bucket from 2 to 5. When width is at most 600dp, the
     * later clauses of the outer test always hold, so only the smallest width and the width decide
     * it. In the inner test, width under 360 gives 2, and 360 to 479 gives 3. Width 480 to 499
     * gives 3 only if height is at most 640, otherwise 4. Examples: 320 wide gives 2, 411 gives 3,
     * 540 gives 4, and any width above 600 gives 5.
     */
    public int getScreenSizeBucket() {
        Configuration config = context.getResources().getConfiguration();
        int screenWidthDp = config.screenWidthDp;
        int screenHeightDp = config.screenHeightDp;
        int smallestScreenWidthDp = config.smallestScreenWidthDp;

        if (smallestScreenWidthDp <= 600 && screenWidthDp <= 600
                && ((screenWidthDp <= 960 || screenHeightDp <= 720) && (screenWidthDp <= 720 || screenHeightDp <= 960))) {

            if (screenWidthDp < 500 && (screenWidthDp <= 640 || screenHeightDp <= 480) && (screenWidthDp <= 480 || screenHeightDp <= 640)) {
                if (screenWidthDp >= 360) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 4;
            }
        }
        return 5;
    }

    public int getStackedTabMaxWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }

    public int getActionBarHeight() {
        // The height comes from the theme's actionBarStyle, with 0 as the fallback. The TypedArray
        // must be recycled once the value is read, which happens after the optional cap.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources r = context.getResources();
        // When tabs are stacked rather than embedded, the bar may be no taller than the stacked
        // maximum dimension.
        if (!shouldEmbedTabs()) {
            height = Math.min(height, r.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        a.recycle();
        return height;
    }

    public boolean shouldEmbedTabs() {
        return context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    public boolean showOverflowButton() {
        // 非物理按键，需要显示一般的溢出菜单按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            // Before KitKat, the overflow button is shown only on devices without a permanent menu
            // key.
            ViewConfiguration config = ViewConfiguration.get(context);
            return !config.hasPermanentMenuKey();
        }
    }
}
