package g0;

import android.graphics.PointF;

/**
 * Turns the raw audio levels of a ring of bars into smooth bar lengths: each level is first
 * averaged with its neighbours, then every bar eases towards its new length at the flow speed, so
 * the ring moves like a wave instead of jumping.
 */
public class WaveEngine {

    private final float[] targets;

    private final float[] values;

    private double flowSpeed = 0.5;

    public WaveEngine(int count) {
        targets = new float[count];
        values = new float[count];
    }

    public void setPoint(PointF point, float x, float y) {
        point.set(x, y);
    }

    /** Takes the points' heights as the new targets, averaged with the neighbouring points. */
    public void updatePoints(PointF[] points, float spacing) {
        int n = Math.min(points.length, targets.length);
        for (int i = 0; i < n; i++) {
            float prev = points[(i - 1 + n) % n].y;
            float next = points[(i + 1) % n].y;
            targets[i] = (prev + 2 * points[i].y + next) / 4f;
        }
    }

    /** Share of the remaining distance a bar covers per step, from 0 (frozen) to 1 (at once). */
    public void setFlowSpeed(double flowSpeed) {
        this.flowSpeed = Math.max(0, Math.min(1, flowSpeed));
    }

    public void calculate() {
        for (int i = 0; i < values.length; i++) {
            values[i] += (float) ((targets[i] - values[i]) * flowSpeed);
        }
    }

    public int getCount() {
        return values.length;
    }

    public float[] getValues() {
        return values;
    }
}
