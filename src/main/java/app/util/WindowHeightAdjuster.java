/*
 * attach() makes a view track the bottom of its window's visible display frame. On every global
 * layout, it sets the view's layout height to that bottom and requests a layout. The listener
 * stays registered, and a null view is ignored.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class WindowHeightAdjuster {
    private View view;
    private int lastHeight;
    private ViewGroup.LayoutParams layoutParams;

    private WindowHeightAdjuster(View view) {
        if (view != null) {
            this.view = view;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    adjustLayoutHeight();
                }
            });
            layoutParams = this.view.getLayoutParams();
        }
    }

    public static void attach(View view) {
        new WindowHeightAdjuster(view);
    }

    private int visibleFrameBottom() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    private void adjustLayoutHeight() {
        int bottomOfFrame = visibleFrameBottom();
        // Comparing with lastHeight keeps requestLayout from re-triggering layout without end;
        // lastHeight starts at 0, so the first nonzero bottom always applies.
        if (bottomOfFrame != lastHeight) {
            layoutParams.height = bottomOfFrame;
            view.requestLayout();
            lastHeight = bottomOfFrame;
        }
    }
}
