/*
 * Filters the pager's touch stream so a drag reaches ViewPager only in the allowed direction.
 * Intercept and touch handling share one check, which remembers where the touch went down.
 */
package android.core.compat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that lets the user swipe in one direction only (or none, or both).
 */
public class OneSidedViewPager extends ViewPager {

    public enum SwipeDirection {
        all, left, right, none
    }

    private SwipeDirection direction = SwipeDirection.all;

    /**
     * X of the last ACTION_DOWN; isSwipeAllowed sets it and compares against it on each move.
     */
    private float initialX;

    public OneSidedViewPager(Context context) {
        super(context);
    }

    public OneSidedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onTouchEvent(ev);
    }

    /**
     * "left" allows a swipe towards the left (to the next page), "right" one towards the right.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        if (direction == SwipeDirection.all) {
            return true;
        }
        if (direction == SwipeDirection.none) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Positive diffX means the finger moved right: down at 100 and a move at 140 gives 40,
            // which left mode rejects. Right mode rejects negative values, and a zero difference
            // or any other action passes.
            float diffX = event.getX() - initialX;
            if (diffX > 0 && direction == SwipeDirection.left) {
                return false;
            }
            if (diffX < 0 && direction == SwipeDirection.right) {
                return false;
            }
        }
        return true;
    }
}
