/*
 * A FrameLayout that hands its drawing, layout and size changes to a PhysicsBubble. The
 * two-argument constructor creates the PhysicsBubble, and the one-argument constructor delegates
 * to it, so the field is never null. setWillNotDraw(false) is needed because a ViewGroup otherwise
 * skips onDraw.
 */
package com.telritix.hookupsapp.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bubble.PhysicsBubble;

public class PhysicsBubbleView extends FrameLayout {
    private PhysicsBubble physicsBubble;

    public PhysicsBubbleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Removes the child views first, then resets the PhysicsBubble.
     */
    public void reset() {
        if (physicsBubble != null) {
            removeAllViews();
            physicsBubble.reset();
        }
    }

    public PhysicsBubble getPhysicsBubble() {
        return physicsBubble;
    }

    public PhysicsBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        physicsBubble = new PhysicsBubble(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The PhysicsBubble draws after the base drawing.
        physicsBubble.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        physicsBubble.layout(changed);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new width and height on so the PhysicsBubble can fit its bounds to the view.
        physicsBubble.resize(w, h);
    }
}
