/*
 * Wraps the rating bar's change listener so that only ratings the user picks are reported, through
 * a callback that carries the bar itself.
 */
package android.core.compat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A rating bar that reports each rating the user picks to a RatingListener.
 */
public class ProperRatingBar extends AppCompatRatingBar {

    private RatingListener ratingListener;

    public ProperRatingBar(Context context) {
        super(context);
        init();
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The bar holds a single change listener, so a later setOnRatingBarChangeListener call
        // replaces this one and the RatingListener is no longer told.
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings set from code arrive with fromUser false and are not reported.
                if (fromUser && ratingListener != null) {
                    ratingListener.onRatePicked(ProperRatingBar.this);
                }
            }
        });
    }

    public void setListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }
}
