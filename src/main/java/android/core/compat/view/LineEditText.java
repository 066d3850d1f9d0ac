/*
 * Draws a 1dp line along the bottom of an editable text field, colored like its hint. A finger
 * lift over the right compound drawable becomes a checked/unchecked toggle that goes to the
 * registered listener, not to the normal text handling.
 */
package android.core.compat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText drawn with a line under its text. A tap on the right drawable flips a checked state
 * (for example "show password") and reports it to the DrawableRightListener.
 */
public class LineEditText extends AppCompatEditText {

    private DrawableRightListener drawableRightListener;

    private boolean checked = false;

    private final Paint linePaint = new Paint();

    public LineEditText(Context context) {
        super(context);
        init();
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke width equals the display density, so the underline is 1dp thick: 2 px at density
        // 2, 3 px at density 3.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setDrawableRightListener(DrawableRightListener drawableRightListener) {
        this.drawableRightListener = drawableRightListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null) {
            Drawable right = getCompoundDrawables()[2];
            // The hit area runs from the right edge, less the padding and the drawable width. For
            // example, width 300, right padding 10 and a 24 px icon accept x from 266. Only a lift
            // there toggles, and the event is consumed.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                checked = !checked;
                drawableRightListener.onDrawableRightClick(this, checked);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(getCurrentHintTextColor());
        // The canvas is translated by the scroll offsets, so adding getScrollY and getScrollX
        // keeps the line at the visible bottom while the text scrolls.
        float y = getHeight() - linePaint.getStrokeWidth() + getScrollY();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick(View view, boolean checked);
    }
}
