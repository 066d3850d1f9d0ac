/*
 * Draws a row of dots sized by the count passed to attach2ViewPage, and follows the pager through
 * a page-change listener that stores the new index and redraws. Attaching again first removes the
 * listener from the previous pager, so only the latest pager moves the dots.
 */
package android.core.compat.view.viewpagerx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager: one dot per page, the current page's dot filled.
 */
public class ViewPageRoundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count;

    private int current;

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public ViewPageRoundView(Context context) {
        super(context);
    }

    public ViewPageRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The count comes from the caller, not the adapter, so it must be passed again if the number
     * of pages changes. requestLayout is needed because the measured width depends on the count.
     */
    public void attach2ViewPage(ViewPager viewPager, int count) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        this.count = count;
        this.current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    private float radius() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        // Each dot gets a slot 4r wide. At density 2 the radius is 6 px, so 5 pages need 120 px
        // plus horizontal padding, and the height is 12 px plus vertical padding.
        int w = (int) (count * r * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (r * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        // The slots are centred in the actual width. start is half the spare width plus 2r, which
        // puts the first dot in the middle of its 4r slot.
        float start = (getWidth() - count * r * 4) / 2f + r * 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(start + i * r * 4, cy, r, paint);
        }
    }
}
