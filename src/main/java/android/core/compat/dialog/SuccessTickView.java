/*
 * Draws an animated check mark as two rounded rectangles on a canvas rotated 45 degrees about the
 * view centre. The fields leftLength, rightLength and shortLeft are the shared state. draw reads
 * them to size the short and long strokes, and animateTick rewrites them on every animation frame
 * before calling invalidate. draw also refreshes progress, the longest length the short stroke
 * reaches during the animation. Sizes come from dp, which converts through DensityUtils.dp2px.
 */
package android.core.compat.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.util.DensityUtils;

import com.telritix.hookupsapp.R;

public class SuccessTickView extends View {

    private Paint paint;

    private float density = -1;

    private final float tickWidth = dp(15);

    private final float cornerRadius = dp(1.2f);

    private final float strokeWidth = dp(3);

    private final float baseY = dp(25);

    /**
     * Peak length of the long stroke during the animation, 6.7 dp beyond its resting length baseY.
     */
    private final float maxLength = baseY + dp(6.7f);
    /**
     * Shortest length the short stroke shrinks to before it grows back to tickWidth.
     */
    private final float endOffset = dp(3.3f);
    private float progress;
    private boolean shortLeft;
    private float leftLength;
    private float rightLength;

    public SuccessTickView(Context context) {
        super(context);
        initPaint();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    /**
     * Starts in the finished tick shape, with the short stroke at tickWidth and the long stroke at
     * baseY, so a view that is never animated shows a complete tick.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.success_stroke_color));
        leftLength = tickWidth;
        rightLength = baseY;
        shortLeft = false;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int right = getWidth();
        int bottom = getHeight();
        // Everything below is laid out in rotated coordinates, so the horizontal and vertical bars
        // appear as the two diagonal strokes of the tick.
        canvas.rotate(45, right / 2, bottom / 2);
        float startX = (int) (bottom / 1.4);
        float endX = (int) (right / 1.2);
        // Recomputed from the current width on each draw; animateTick multiplies it by its phase
        // fractions.
        progress = (tickWidth + endX) / 2 + strokeWidth - 1;//左边矩形的最大长度
        // With shortLeft, the short stroke is pinned at x = 0 and grows rightward. Otherwise its
        // right end is pinned at the joint with the long stroke, and it grows leftward.
        RectF left = new RectF();
        //两个rect往哪边画
        if (shortLeft) {
            //如果是向下的，则划为短边
            left.left = 0;
            left.right = left.left + leftLength;
            left.top = (startX + baseY) / 2;
            left.bottom = left.top + strokeWidth;
        } else {
            left.right = (tickWidth + endX) / 2 + strokeWidth - 1;
            left.left = left.right - leftLength;
            left.top = (startX + baseY) / 2;
            left.bottom = left.top + strokeWidth;
        }

        canvas.drawRoundRect(left, cornerRadius, cornerRadius, paint);

        //向上的只能为长边
        RectF right1 = new RectF();
        // The long stroke keeps its bottom fixed near the joint and extends upward by rightLength.
        right1.bottom = (startX + baseY) / 2 + strokeWidth - 1;
        right1.left = (endX + tickWidth) / 2;
        right1.right = right1.left + strokeWidth;
        right1.top = right1.bottom - rightLength;
        canvas.drawRoundRect(right1, cornerRadius, cornerRadius, paint);
    }

    public float dp(float px){
        return DensityUtils.dp2px(px);
    }

    /**
     * Both lengths are zeroed and redrawn first, so the tick stays hidden until the animation
     * reaches its first phase.
     */
    public void animateTick() {
        leftLength = 0;
        rightLength = 0;
        invalidate();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Frames up to 0.54 change nothing. From 0.54 to 0.70 the short stroke grows from
                // x = 0 to progress, reaching half of progress at 0.62, and the long stroke starts
                // growing at 0.65.
                if (interpolatedTime > 0.54 && interpolatedTime <= 0.70) {
                    shortLeft = true;
                    leftLength = progress * ((interpolatedTime - 0.54f) / 0.16f);
                    if (interpolatedTime > 0.65) {
                        rightLength = maxLength * ((interpolatedTime - 0.65f) / 0.19f);
                    }
                    invalidate();
                } else if (interpolatedTime > 0.70 && interpolatedTime <= 0.84) {
                    // From 0.70 to 0.84 the short stroke is re-anchored at the joint and shrinks
                    // from progress to no less than endOffset. Meanwhile the long stroke reaches
                    // maxLength exactly at 0.84, since (0.84 - 0.65) / 0.19 = 1.
                    shortLeft = false;
                    leftLength = progress * (1 - ((interpolatedTime - 0.70f) / 0.14f));
                    leftLength = leftLength < endOffset ? endOffset : leftLength;
                    rightLength = maxLength * ((interpolatedTime - 0.65f) / 0.19f);
                    invalidate();
                }else if (interpolatedTime > 0.84 && interpolatedTime <= 1) {
                    // In the last phase the short stroke grows from endOffset to tickWidth, and
                    // the long stroke settles from maxLength back to baseY, ending in the same
                    // shape that initPaint sets.
                    shortLeft = false;
                    leftLength = endOffset + (tickWidth - endOffset) *  ((interpolatedTime - 0.84f) / 0.16f) ;
                    rightLength = baseY+(maxLength-baseY)* ( 1- ((interpolatedTime - 0.84f) / 0.16f)) ;
                    invalidate();
                }
            }
        };
        // The 750 ms run begins after a 100 ms delay.
        animation.setDuration(750);
        animation.setStartOffset(100);
        startAnimation(animation);
    }
}
