/*
 * Single-method callback handed the ProperRatingBar whose rating was just picked.
 */
package android.core.compat.view;

public interface RatingListener {
	public void onRatePicked(ProperRatingBar ratingBar);
}
