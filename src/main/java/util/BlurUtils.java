package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Puts a blurred picture of one view into an ImageView, for frosted-glass backgrounds. The view is
 * drawn at a quarter of its size, box-blurred and shown scaled up again.
 */
public class BlurUtils {

    private static final int SCALE = 4;

    private static final int RADIUS = 6;

    /**
     * Returns false, leaving the ImageView as it was, when the source has not been laid out yet.
     */
    public static boolean applyBlur(Context context, View source, ImageView target) {
        if (source == null || target == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return false;
        }
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        source.draw(canvas);
        boxBlur(bitmap, RADIUS);
        target.setScaleType(ImageView.ScaleType.FIT_XY);
        target.setImageBitmap(bitmap);
        return true;
    }

    /** Two passes (rows, then columns) of a moving-average blur. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Blurs along lines of length len; step is the distance between neighbours on a line and
     * lineStep the distance between the starts of two lines.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
