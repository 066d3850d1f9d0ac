/*
 * Renders on a SurfaceView from its own thread. Each frame clears the surface and draws an
 * optional background bitmap. It then draws a ring of rotated rounded bars whose lengths come from
 * WaveEngine fed with the byte array, and finally the cloud-shaped particles. Particles spawn at
 * the centre, move each frame, fade with distance from the centre and are dropped once out of
 * bounds. surfaceCreated sets running and starts the thread that loops drawFrame; surfaceDestroyed
 * clears the flag and waits for that thread.
 */
package android.core.compat.whale;

import android.content.Context;
import android.core.compat.whale.other.CirclePoint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import g0.WaveEngine;

import h0.CloudParticle;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WhaleCloudView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private double sagitta;
    private double chordLength;
    private Bitmap background;
    private static int frameTimeMs = 30;
    private static int spawnIntervalMs = 100;
    private static int particlesPerSpawn = 1;
    /**
     * Static, like lastSpawnTime, so every instance of this view shares the particles and they
     * persist across surface restarts.
     */
    private static List<CloudParticle> particles = new ArrayList<>();
    private double scaleSpeed = 0.2;
    private static double ratio = 1;
    private int maxParticles = 300;
    public static int angleLimit = 180;
    private static Long lastSpawnTime = System.currentTimeMillis();

    private byte[] bytes;
    private SurfaceHolder holder;
    private ArrayList<CirclePoint> wavePoints = new ArrayList<>();

    private Paint paint;
    private float spacing = 10f;
    private int cornerRadius = 4;
    private int radiusPx;
    private WaveEngine waveEngine;
    private PointF[] points;
    /**
     * Volatile because the surface callbacks write it on the UI thread while the render loop reads
     * it.
     */
    private volatile boolean running;
    private Thread renderThread;
    RectF bounds = new RectF();
    protected int offsetX = 113;
    protected int baseSize = 90;
    private int color = Color.parseColor("#cabfa3");

    private int arcRadius = 35;
    private int tailLength = 30;

    private void drawFrame() {
        long startTime = System.currentTimeMillis();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            // Clearing to transparent wipes the previous frame, since the surface is set
            // translucent in surfaceCreated.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (background != null) {
                Paint bgPaint = new Paint();
                canvas.drawBitmap(background, 0, 0, bgPaint);
            }

            drawRing(canvas);
            // The elapsed time covers only the clear, background and ring. It is scaled by 0.2 and
            // truncated, so 12 ms gives 2.4, passed on as 2, and anything under 5 ms gives 0.
            long timeDiff = System.currentTimeMillis() - startTime;
            double frameIndex = timeDiff * scaleSpeed;

            updateParticles((int) frameIndex, canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
            // Pads each frame to 30 ms: a 12 ms frame sleeps 18 ms, and a frame over 30 ms doesn't
            // sleep.
            SystemClock.sleep(Math.max(frameTimeMs - (System.currentTimeMillis() - startTime), 0));
        }
    }

    private void drawRing(Canvas canvas) {
        // When set, bytes needs at least points.length (22) entries. A positive value v becomes a
        // length of dp2px(5 + v/2), so 20 gives 15 dp; zero and negative bytes stay 0.
        for (int i = 0; i < points.length; i++) {
            float percent = 0;
            if (bytes != null)
                percent = bytes[i];
            if (percent > 0) {
                percent = DensityUtils.dp2px(getContext(), 5 + (percent * 0.5f));
            }
            float left = i * spacing;
            waveEngine.setPoint(this.points[i], left, percent);
        }
        waveEngine.updatePoints(points, spacing);
        double flowSpeed = 0.8;
        waveEngine.setFlowSpeed(flowSpeed);
        waveEngine.calculate();
        for (int i = 0; i < waveEngine.getCount(); i++) {
            // The bars are spread evenly in integer degrees; with a count of 22, bar 5 turns
            // 1800/22 = 81 degrees.
            int rotateDeg = i * 360 / waveEngine.getCount();

            // Each bar starts offsetX px right of the centre and is cornerRadius tall and
            // cornerRadius plus its value long. The rotation about the centre then places it on
            // the ring.
            float left = canvas.getWidth() / 2 + offsetX;
            float top = canvas.getHeight() / 2;
            float right = left + cornerRadius + waveEngine.getValues()[i];
            float bottom = top + cornerRadius;
            bounds.set(left, top, right, bottom);

            canvas.save();
            canvas.rotate(rotateDeg, canvas.getWidth() / 2, canvas.getHeight() / 2);
            paint.setColor(color);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            canvas.restore();
        }
    }


    private void buildCirclePoints(double r, double cx, double cy) {
        wavePoints.clear();
        for (int i = -180; i < 180; i += 2) {
            CirclePoint circlePoint = new CirclePoint(i, r, cx, cy);
            wavePoints.add(circlePoint);
        }
    }

    /**
     * Converts the dp fields to px in place, so it must run exactly once; a second call would
     * scale them again.
     */
    private void initPoints() {
        offsetX = DensityUtils.dp2px(getContext(), offsetX);
        cornerRadius = DensityUtils.dp2px(getContext(), cornerRadius);
        spacing = DensityUtils.dp2px(getContext(), spacing);
        // 90 / 4 is 22 in integer math, giving 22 engine slots and 22 reusable points.
        waveEngine = new WaveEngine(baseSize / 4);
        points = new PointF[baseSize / 4];
        for (int i = 0; i < baseSize / 4; i++) {
            points[i] = new PointF();
        }
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setKeepScreenOn(true);
        setFocusableInTouchMode(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        initPoints();
    }


    public WhaleCloudView(Context context) {
        super(context);
        init();
    }


    public WhaleCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public WhaleCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private int getRandomNumber() {
        Random random = new Random();
        int randomNum = random.nextInt(6) + 0;
        return randomNum;
    }

    /**
     * A particle found out of bounds is removed but still drawn in this pass; the others move by
     * frameIndex first. Removing through the iterator keeps the loop valid.
     */
    private void updateParticles(int frameIndex, Canvas canvas) {
        Iterator<CloudParticle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            CloudParticle particle = iterator.next();
            if (particle.isOutOfBounds(getWidth(), getHeight())) {
                iterator.remove();
            } else {
                particle.move(frameIndex);
            }
            drawParticle(canvas, particle, color);
        }

        // Adds particlesPerSpawn (1) particle at the centre once more than 100 ms have passed, and
        // only while fewer than 300 exist.
        if (System.currentTimeMillis() - lastSpawnTime > spawnIntervalMs && particles.size() < maxParticles) {
            for (int i = 0; i < particlesPerSpawn; i++) {
                particles.add(CloudParticle.create(getWidth() / 2, getHeight() / 2));
            }

            lastSpawnTime = System.currentTimeMillis();

        }
    }

    /**
     * Draws the shape around pointA only: two 225-degree arcs in arcRadius squares to the upper
     * left and upper right of it, then a line down by tailLength and another back up to the left.
     * A fresh paint is used, with its alpha taken from computeAlpha.
     */
    public void drawParticle(Canvas canvas, CloudParticle particle, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setAlpha(computeAlpha(particle));
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);

        // Define path for the cloud shape
        Path path = new Path();

        path.addArc(particle.pointA.x - arcRadius, particle.pointA.y - arcRadius, particle.pointA.x, particle.pointA.y, 135f, 225f);
        path.arcTo(particle.pointA.x, particle.pointA.y - arcRadius, particle.pointA.x + arcRadius, particle.pointA.y, -180f, 225f, true);
        path.lineTo(particle.pointA.x, particle.pointA.y + tailLength);
        path.lineTo(particle.pointA.x - tailLength, particle.pointA.y + tailLength - arcRadius);

        // Draw path to canvas
        canvas.drawPath(path, paint);
        path.close();
    }

    /**
     * Fades by whichever of pointA, pointB and pointC lies farthest from the centre, giving 255
     * below 0.3 of the width. Beyond that it uses k*d + b, where integer math makes b = 637 - 280
     * = 357. At d = 0.3w, k*d is always -191.25, so alpha drops to about 165 there and reaches 0
     * near 0.56w. For example, width 1000 and d = 400 give 102.
     */
    public int computeAlpha(CloudParticle particle) {
        double distanceA = Math.sqrt(Math.pow(particle.pointA.x - getWidth() / 2, 2) + Math.pow(particle.pointA.y - getHeight() / 2, 2));
        double distanceB = Math.sqrt(Math.pow(particle.pointB.x - getWidth() / 2, 2) + Math.pow(particle.pointB.y - getHeight() / 2, 2));
        double distanceC = Math.sqrt(Math.pow(particle.pointC.x - getWidth() / 2, 2) + Math.pow(particle.pointC.y - getHeight() / 2, 2));
        double maxDistance = Math.max(Math.max(distanceA, distanceB), distanceC);
        if (maxDistance < getWidth() * 0.3) {
            return 255;
        }
        double k = -255.0 * 5 / (getWidth() * 2);
        double b = 255 * 5 / 2 - 80 * 3.5;
        double alpha = k * maxDistance + b;
        return (int) ((alpha < 0) ? 0 : alpha);
    }

    /**
     * Each channel is built from two random hex digits, so it ranges from 0 to 255.
     */
    public int getRandomColor() {
        Random random = new Random();
        int red = 0, green = 0, blue = 0;

        for (int i = 0; i < 2; i++) {
            red = red * 16 + random.nextInt(16);
            green = green * 16 + random.nextInt(16);
            blue = blue * 16 + random.nextInt(16);
        }

        return Color.rgb(red, green, blue);
    }

    @Override
    public void run() {
        while (running) {
            drawFrame();
        }
    }

    public void setBitmapBg(Bitmap background) {
        this.background = background;
    }

    public void setmBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setmPaintColor(int color) {
        this.color = color;
        paint.setColor(color);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        // sagitta and chordLength are the height and chord of a 1-degree arc on this radius;
        // radius 360 gives a chord of about 12.57 px.
        radiusPx = getWidth() / 2 - getWidth() / 6;
        sagitta = radiusPx * (1 - Math.cos(Math.toRadians(1)));
        chordLength = 2 * radiusPx * Math.sin(Math.toRadians(1));
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Builds 180 points at 2-degree steps from -180 to 178.
        buildCirclePoints(radiusPx, getWidth() / 2, getHeight() / 2);
        // 绘制线程
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends run()'s loop after the current frame. join waits for that frame
        // so none locks the canvas after the surface is gone. An interrupt during the wait is
        // re-flagged rather than lost.
        running = false;
        if (renderThread != null) {
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

}
