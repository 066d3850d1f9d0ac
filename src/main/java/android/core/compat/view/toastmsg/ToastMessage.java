/*
 * Adds a full-width text bar to the top of the activity's content frame and removes it two seconds
 * later. makeText only stores its arguments, and nothing appears until show runs. Any style other
 * than STYLE_ALERT gets the information background.
 */
package android.core.compat.view.toastmsg;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message bar shown for a moment at the top of an activity's window: red for alerts, dark for
 * information.
 */
public class ToastMessage {

    public static final int STYLE_ALERT = 1;

    public static final int STYLE_INFO = 2;

    private static final long DURATION_MS = 2000L;

    private final Activity activity;

    private final CharSequence text;

    private final int style;

    private ToastMessage(Activity activity, CharSequence text, int style) {
        this.activity = activity;
        this.text = text;
        this.style = style;
    }

    public static ToastMessage makeText(Activity activity, CharSequence text, int style) {
        return new ToastMessage(activity, text, style);
    }

    public void show() {
        // Nothing is added for a missing activity or one that is finishing, so a late call does
        // nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView bar = new TextView(activity);
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(style == STYLE_ALERT ? 0xFFE53935 : 0xE0333333);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(bar, lp);
        // The removal is posted on the bar itself, so it runs on the UI thread after DURATION_MS.
        // Both content and bar are final so this callback can use them.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        }, DURATION_MS);
    }
}
