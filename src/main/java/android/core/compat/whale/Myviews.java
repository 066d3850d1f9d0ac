/*
 * Animates a field of dots on a white background. onMeasure records the size and rebuilds the
 * dots. Each onDraw then moves every dot one velocity step, reverses it at the view edges, draws
 * it, links nearby pairs with lines and ends with invalidate() so drawing repeats. onTouchEvent
 * stores the finger position, and while a touch lasts onDraw also links dots within reach of it.
 * onDraw reads the list built by initBubbles, so a measure pass has to come before the first draw.
 */
package android.core.compat.whale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Myviews extends View {
    float touchX = 0;  //触摸移动的点
    float touchY = 0;
    /**
     * Used squared in the link test: a pair is linked below linkFactor * 70 * 70, so the reach is
     * 70 px for factor 1 and 140 px for factor 4.
     */
    int linkDistance = 70;  //连线的因子
    float speed = 1.7f;  //速度因子
    int bubbleCount = 75;  //点的数目
    float maxRadius = 3.5f;  //最大的点半径

    List<Bubble> bubbles; // 点集合
    int viewWidth = 0;
    int viewHeight = 0;

    boolean touching;  //是否正在触摸
    Paint paint;

    public Myviews(Context context) {
        super(context);
    }

    public Myviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Myviews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * One dot with a position and a per-frame velocity. Its black paint carries the dot's alpha
     * and is reused for every line drawn from it.
     */
    class Bubble {
        float radius, x, y, vx, vy;  //半径，坐标，x方向速度，y方向速度
        Paint paint;
        int linkFactor;
        int alpha;

        public Bubble(float radius, float x, float y, float vx, float vy, int alpha, int linkFactor) {
            super();
            this.radius = radius;
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.alpha = alpha;
            paint = new Paint();
            paint.setAntiAlias(true);  //设置抗锯齿
            paint.setColor(Color.BLACK);  //设置颜色
            paint.setAlpha(alpha);  //设置透明度
            this.linkFactor = linkFactor;
        }
    }

    /**
     * Replaces the whole list, so each call (one per measure pass) restarts every dot at a new
     * random place within the current size.
     */
    private void initBubbles() {
        bubbles = new ArrayList<Bubble>();

        // 随机数
        Random random = new Random(System.currentTimeMillis());  //伪随机数种子

        for (int i = 0; i < bubbleCount; i++) {
            // Alpha is 40 to 99, and the radius on the next line lies in [0.5, 4.0).
            int alpha = random.nextInt(60) + 40;    // give them some alpha
            float radius = random.nextFloat() * maxRadius + 0.5f;
            // The bounds are kept at least 1, because Random.nextInt throws on a bound of zero.
            float x = random.nextInt(Math.max(1, viewWidth));
            float y = random.nextInt(Math.max(1, viewHeight));
            // speed - 2*speed*r with r in [0,1) gives a velocity in (-1.7, 1.7]; for example r =
            // 0.25 yields 0.85.
            float vx = speed - speed * 2 * random.nextFloat();
            float vy = speed - 2 * speed * random.nextFloat();

            if (vx == 0) {  //避免初始速度为零
                vx = 1;
            }
            if (vy == 0) {
                vy = 1;
            }

            int linkFactor = 1;
            // just some random link factors , you can choose by yourself. 形成稀疏和稠密
            {
                // The checks run in this order, so i = 0 and 50 get factor 4, 30 and 60 get 3, 20
                // and 40 get 2, and the other 69 of the 75 dots keep 1.
                if (i % 50 == 0) {
                    linkFactor = 4;
                } else if (i % 30 == 0) {
                    linkFactor = 3;
                } else if (i % 20 == 0) {
                    linkFactor = 2;
                }
            }

            Bubble bubble = new Bubble(radius, x, y, vx, vy, alpha, linkFactor);
            bubbles.add(bubble);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();
        paint.setAntiAlias(true);  //设置抗锯齿
        paint.setColor(Color.BLACK);  //设置颜色
        canvas.drawColor(Color.WHITE);  //canvas要设置背景色

        for (int i = 0; i < bubbles.size(); i++) {
            // The edge test runs before the move, so a dot can pass an edge by up to one step. Its
            // velocity then flips and the next step brings it back inside.
            if (bubbles.get(i).x > viewWidth || bubbles.get(i).x < 0) {
                bubbles.get(i).vx = -bubbles.get(i).vx;
            }

            if (bubbles.get(i).y > viewHeight || bubbles.get(i).y < 0) {
                bubbles.get(i).vy = -bubbles.get(i).vy;
            }

            bubbles.get(i).x = bubbles.get(i).x + bubbles.get(i).vx;  //位置=位置+速度
            bubbles.get(i).y = bubbles.get(i).y + bubbles.get(i).vy;
            canvas.drawCircle(bubbles.get(i).x, bubbles.get(i).y, bubbles.get(i).radius, bubbles.get(i).paint);
        }

        // Each unordered pair is tested once. The threshold and paint come from the lower-index
        // dot i, so a high factor widens reach only toward dots after it in the list.
        for (int i = 0; i < bubbles.size() - 1; i++) {
            for (int j = i + 1; j < bubbles.size(); j++) {
                float distance = (bubbles.get(i).x - bubbles.get(j).x) * (bubbles.get(i).x - bubbles.get(j).x) + (bubbles.get(i).y - bubbles.get(j).y) * (bubbles.get(i).y - bubbles.get(j).y);
                if (distance < bubbles.get(i).linkFactor * linkDistance * linkDistance) {   //勾股定理判断在不在范围内
                    canvas.drawLine(bubbles.get(i).x, bubbles.get(i).y, bubbles.get(j).x, bubbles.get(j).y, bubbles.get(i).paint);
                }
            }
        }

        if (touching) {
            canvas.drawCircle(touchX, touchY, 5, paint);
            for (int i = 0; i < bubbles.size(); i++) {
                float distance = (bubbles.get(i).x - touchX) * (bubbles.get(i).x - touchX) + (bubbles.get(i).y - touchY) * (bubbles.get(i).y - touchY);
                // 70*12*70 = 58800, so the finger reaches about 242 px whatever the dot's
                // linkFactor.
                if (distance < (linkDistance * 12) * (linkDistance)) {
                    canvas.drawLine(bubbles.get(i).x, bubbles.get(i).y, touchX, touchY, bubbles.get(i).paint);
                }
            }
        }
        // The step per frame is fixed rather than time-based, so the motion speed follows the
        // frame rate.
        invalidate();  //每次绘制好后重新绘制一遍
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec sizes are used, so the dots span whatever size the parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        initBubbles();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchX = event.getX();
                touchY = event.getY();
                Log.e("x,y", "DOWN");
                break;

            case MotionEvent.ACTION_MOVE:
                touching = true;
                touchX = event.getX();
                touchY = event.getY();
                Log.e("x,y", "MOVE");
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like up so an interrupted gesture stops the touch links; -1
                // only parks the point.
                touching = false;
                touchX = -1;
                touchY = -1;
                Log.e("x,y", "UP");
                break;
        }
        // Returning true claims the gesture from DOWN, which is what brings the later MOVE and UP
        // events here.
        return true;
    }
}
