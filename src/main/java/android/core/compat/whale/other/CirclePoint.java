package android.core.compat.whale.other;

/**
 * A point on a circle: the given angle in degrees on the circle of radius r around (cx, cy).
 */
public class CirclePoint {

    private final float x;

    private final float y;

    public CirclePoint(int angleDeg, double r, double cx, double cy) {
        double rad = Math.toRadians(angleDeg);
        x = (float) (cx + r * Math.cos(rad));
        y = (float) (cy + r * Math.sin(rad));
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
