package h0;

import android.graphics.PointF;

import java.util.Random;

/**
 * A small cloud drifting outward from the centre of the whale view in a random direction. pointA
 * is where the cloud is drawn; pointB and pointC trail behind it along its path.
 */
public class CloudParticle {

    private static final Random RANDOM = new Random();

    public final PointF pointA = new PointF();

    public final PointF pointB = new PointF();

    public final PointF pointC = new PointF();

    private final float dx;

    private final float dy;

    private CloudParticle(int cx, int cy, double angle, float speed) {
        dx = (float) Math.cos(angle) * speed;
        dy = (float) Math.sin(angle) * speed;
        pointA.set(cx, cy);
        pointB.set(cx, cy);
        pointC.set(cx, cy);
    }

    public static CloudParticle create(int cx, int cy) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        float speed = 1f + RANDOM.nextFloat() * 2f;
        return new CloudParticle(cx, cy, angle, speed);
    }

    /** Moves step units along the particle's direction (at least one). */
    public void move(int step) {
        int s = Math.max(1, step);
        pointC.set(pointB);
        pointB.set(pointA);
        pointA.offset(dx * s, dy * s);
    }

    public boolean isOutOfBounds(int width, int height) {
        return pointC.x < 0 || pointC.y < 0 || pointC.x > width || pointC.y > height;
    }
}
