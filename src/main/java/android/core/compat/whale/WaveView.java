/*
 * Draws a path of quadratic curve segments anchored on 18 points around a circle, repeated with a
 * horizontal shift for each wave. The colour and stroke style come from the layout attributes.
 * onSizeChanged has to run before onDraw, because it creates wavePath and sets the circle points,
 * midY, waveLength and waveCount that onDraw reads.
 */
package android.core.compat.whale;

import android.content.Context;
import android.content.res.TypedArray;
import android.core.compat.R;
import android.core.compat.whale.other.CirclePoint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WaveView extends View {
    private ArrayList<CirclePoint> points = new ArrayList<>();
    private Path wavePath;
    private Canvas lastCanvas;
    private int midY;
    private int offsetX;
    private int waveCount;
    private int waveLength;
    private int width;
    private int height;
    private Paint paint;
    private boolean stroke;
    private int color;
    private int radius;
    private int rate;


    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveViewStyle);
        // Styleable indexes 2, 1 and 0 are read as rate, color and stroke; unset attributes keep
        // 0, 0 and false.
        rate = a.getInteger(2, rate);
        color = a.getColor(1, color);
        stroke = a.getBoolean(0, stroke);
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        applyPaint();
        radius = getWidth()/2 - getWidth()/6;
        buildPoints(radius,getWidth()/2,getHeight()/2);
    }
    private void buildPoints(double r,double cx,double cy){
        points.clear();
        // Angles from -180 to 160 in steps of 20 give 18 points; 180 itself is excluded.
        for(int i = -180;i<180;i+=20) {
            CirclePoint circlePoint = new CirclePoint(i,r,cx,cy);
            points.add(circlePoint);
        }
    }
    private void applyPaint() {
        // Stroke mode draws outlines only; otherwise the curves are both filled and outlined, with
        // an 8 px stroke either way.
        if (stroke)
            paint.setStyle(Paint.Style.STROKE);
        else
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wavePath.reset();
        for (int k = 0;k<waveCount;k++) {
            // Each wave visits every pair of neighbouring points.
            for (int i = 0; i < points.size() - 1; i++) {
                wavePath.moveTo(points.get(i).getX(), points.get(i).getY());
                // The control point is shifted by k*waveLength+offsetX and lowered by midY+70, and
                // the end point takes the next point with the same shift. Each segment begins with
                // moveTo, so segments are separate contours.
                wavePath.quadTo(points.get(i).getX()+k * waveLength+offsetX,  points.get(i).getY()+midY+70, -points.get(i+1).getX()+k * waveLength+offsetX,points.get(i+1).getY()+midY);
            }
        }
        canvas.drawPath(wavePath, paint);
        lastCanvas = canvas;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wavePath = new Path();
        height = h;
        width = w;
        midY = h / 2;
        // For w = 1080 the radius is 540 - 180 = 360.
        radius = w/2 - w/6;
        buildPoints(radius,w/2,h/2);
        waveLength = 800;
        // width / waveLength is integer division, so width 1080 gives 1 + 1.5 = 2.5, rounded to 3
        // waves, and any width under 800 gives 2.
        waveCount = (int) Math.round(width / waveLength + 1.5);
    }
}
