/*
 * Interpolates a PointF linearly between the animator's start and end values, scaling both axes by
 * the fraction modulo 3.
 */
package app.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointEvaluator implements TypeEvaluator<PointF> {

	private PointF startPoint;

	public PointEvaluator(PointF start) {
		this.startPoint = start;
	}
	
	@Override
	public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
		// For fractions from 0 up to below 3, the remainder equals the fraction; 0.5 gives the
		// midpoint.
		final float fractionMod = fraction % 3;

		PointF r = new PointF();
		r.x = startValue.x + (endValue.x - startValue.x) * (fractionMod);
		r.y = startValue.y + (endValue.y - startValue.y) * fractionMod;
		return r;
	}

}
