/*
 * Keeps a min and a max value inside a fixed 18 to 66 range and maps them linearly to x positions
 * on a track inset by the thumb radius at each end. A touch down picks a thumb and asks the
 * listener whether the drag may start. After that, each move turns x back into a value, and the
 * dragged thumb cannot pass the other one. setValue sorts and clamps its arguments and reports
 * with isFromUser false, while drags report true.
 */
package android.core.compat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telritix.hookupsapp.R;

/**
 * A horizontal bar with two thumbs that pick a range (the age filter: 18 to 66, where 66 stands for
 * "65+"). Reports every move to the OnRangeChangedListener.
 */
public class RangeSeekBar extends View {

    private float rangeMin = 18;

    private float rangeMax = 66;

    private float valueMin = rangeMin;

    private float valueMax = rangeMax;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float thumbRadius;

    /** 0 none, 1 left thumb, 2 right thumb. */
    private int dragging;

    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 10 dp. It sets the measured height, the inset at each end of the track and
        // the line width, which is a third of it.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float min, float max) {
        valueMin = clamp(Math.min(min, max));
        valueMax = clamp(Math.max(min, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, valueMin, valueMax, false);
        }
    }

    private float clamp(float v) {
        return Math.max(rangeMin, Math.min(rangeMax, v));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float toX(float value) {
        // This is a linear map. With a 20 px left inset and a 480 px track, value 42 is 24 of 48
        // along, so x = 20 + 240 = 260.
        return left() + (value - rangeMin) / (rangeMax - rangeMin) * trackWidth();
    }

    private float toValue(float x) {
        // This is the inverse of toX, clamped to the range. Math.max keeps the divisor at least 1
        // when the width is still 0 before layout.
        return clamp(rangeMin + (x - left()) / Math.max(1f, trackWidth()) * (rangeMax - rangeMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        int theme = ContextCompat.getColor(getContext(), R.color.theme_color);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.line_color_v));
        canvas.drawLine(left(), cy, left() + trackWidth(), cy, paint);
        paint.setColor(theme);
        canvas.drawLine(toX(valueMin), cy, toX(valueMax), cy, paint);
        canvas.drawCircle(toX(valueMin), cy, thumbRadius, paint);
        canvas.drawCircle(toX(valueMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is dragged, and a tie goes to the left one.
                dragging = Math.abs(x - toX(valueMin)) <= Math.abs(x - toX(valueMax)) ? 1 : 2;
                // When both thumbs share one x, the distance test would always choose the left
                // thumb, which could not move right past the other. Instead, a touch left of them
                // drags min and a touch at or right of them drags max.
                if (valueMin == valueMax) {
                    dragging = x < toX(valueMin) ? 1 : 2;
                }
                // On a refusal, dragging is cleared and false is returned, so this view gets no
                // more events of that gesture.
                if (listener != null && !listener.onStartTrackingTouch(this, dragging == 1)) {
                    dragging = 0;
                    return false;
                }
                // Stops a scrolling parent from taking over the gesture once a drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The stop callback fires only for a drag that was accepted.
                if (dragging != 0 && listener != null) {
                    listener.onStopTrackingTouch(this, dragging == 1);
                }
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        if (dragging == 0) {
            return;
        }
        float v = toValue(x);
        if (dragging == 1) {
            // Limiting each value by the other keeps valueMin at or below valueMax.
            valueMin = Math.min(v, valueMax);
        } else {
            valueMax = Math.max(v, valueMin);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, valueMin, valueMax, true);
        }
    }

    public interface OnRangeChangedListener {

        /** Returning false refuses the drag. */
        boolean onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }
}
