/*
 * Draws a rim circle and a bar arc, animated from frame time. In spin mode a 60-degree arc rotates
 * at spinSpeed turns per second; otherwise the arc grows toward a target angle at the same rate.
 * The progress field holds degrees (0-360), and each onDraw that still has motion calls invalidate
 * to schedule the next frame. Width and color changes go through setupPaints, and a radius change
 * recomputes the bounds and requests a new layout.
 */
package android.core.compat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress indicator: either spins (indeterminate) or shows a progress from 0 to 1 as an
 * arc. The bar is drawn over an optional rim circle.
 */
public class ProgressWheel extends View {

    private int circleRadius = 28;
    private int barWidth = 4;
    private int rimWidth = 4;
    private int barColor = 0xAA000000;
    private int rimColor = 0x00FFFFFF;
    /** Degrees per second when spinning, stored as turns per second like the setters. */
    private float spinSpeed = 230.0f / 360.0f;

    private final Paint barPaint = new Paint();
    private final Paint rimPaint = new Paint();
    private final RectF circleBounds = new RectF();

    private boolean spinning = false;
    private float progress = 0.0f;
    private float targetProgress = 0.0f;
    /**
     * Uptime in ms of the previous frame; 0 means there has been no frame yet, so the first delta
     * is 0.
     */
    private long lastTimeAnimated = 0;

    public ProgressWheel(Context context) {
        super(context);
        setupPaints();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The default sizes are dp values and are turned into pixels here; for example, a radius
        // of 28 at density 2 becomes 56.
        circleRadius = (int) (circleRadius * density);
        barWidth = (int) (barWidth * density);
        rimWidth = (int) (rimWidth * density);
        setupPaints();
    }

    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants the circle's diameter plus the horizontal padding in both directions; resolveSize
        // then fits it to the parent's spec.
        int size = circleRadius * 2 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    private void updateBounds(int w, int h) {
        // The radius is capped so the stroke fits: in a 40x60 view with bar width 8 it is
        // min(radius, (40-8)/2) = 16, and the circle is centered.
        int radius = Math.min(circleRadius, (Math.min(w, h) - barWidth) / 2);
        float cx = w / 2f;
        float cy = h / 2f;
        circleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        long now = SystemClock.uptimeMillis();
        long delta = lastTimeAnimated == 0 ? 0 : now - lastTimeAnimated;
        lastTimeAnimated = now;
        if (spinning) {
            // Advance is delta ms × turns per second × 360 / 1000. For example, 16 ms at 230/360
            // turns per second adds about 3.7 degrees, wrapped below 360.
            progress = (progress + delta * spinSpeed * 360f / 1000f) % 360f;
            canvas.drawArc(circleBounds, progress - 90, 60, false, barPaint);
            invalidate();
        } else {
            if (progress != targetProgress) {
                float step = delta * spinSpeed * 360f / 1000f;
                // Growth is capped at the target; a lower target is taken at once, with no
                // backward animation.
                progress = progress < targetProgress ? Math.min(progress + step, targetProgress) : targetProgress;
                invalidate();
            }
            canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void spin() {
        lastTimeAnimated = SystemClock.uptimeMillis();
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0.0f;
        targetProgress = 0.0f;
        invalidate();
    }

    /** Progress from 0 to 1; -1 while spinning. */
    public float getProgress() {
        // Dividing by 360 turns the stored angle back into a 0-1 fraction.
        return spinning ? -1 : progress / 360.0f;
    }

    public void setProgress(float progress) {
        if (spinning) {
            // Leaving spin mode restarts the arc from 0, since progress held the spin angle.
            this.progress = 0.0f;
            spinning = false;
        }
        progress = Math.max(0.0f, Math.min(1.0f, progress));
        targetProgress = progress * 360.0f;
        // Resetting the frame clock keeps time spent before this call out of the first step.
        lastTimeAnimated = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setInstantProgress(float progress) {
        spinning = false;
        progress = Math.max(0.0f, Math.min(1.0f, progress));
        this.progress = progress * 360.0f;
        targetProgress = this.progress;
        invalidate();
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        setupPaints();
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        setupPaints();
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        setupPaints();
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        setupPaints();
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        updateBounds(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }
}
