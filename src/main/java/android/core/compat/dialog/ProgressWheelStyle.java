/*
 * Holds display settings for a ProgressWheel and pushes them onto a wheel once one is attached.
 * The constructor fills every field from resources or fixed values. attachWheel stores the wheel
 * and calls applyToWheel, which compares each setting with the wheel's current value and calls the
 * matching setter only where they differ. No setters exist here, so the values read in the
 * constructor are the ones applied.
 */
package android.core.compat.dialog;

import android.content.Context;
import android.core.compat.view.ProgressWheel;

import com.telritix.hookupsapp.R;

public class ProgressWheelStyle
{
    private boolean spinning;
    private float spinSpeed;
    private int barWidth;
    private int barColor;
    private int rimWidth;
    private int rimColor;
    private int circleRadius;
    private float progress;
    private boolean instantUpdate;
    private ProgressWheel wheel;

    public ProgressWheelStyle(Context context){
        spinning=true;
        spinSpeed=0.75f;
        // The bar is one pixel wider than the common circle width dimension, e.g. a 4 px dimension
        // gives a 5 px bar.
        barWidth=context.getResources().getDimensionPixelSize(R.dimen.common_circle_width)+1;
        barColor=context.getResources().getColor(R.color.load_color);
        rimWidth=0;
        rimColor=0;
        instantUpdate=false;
        // Progress starts at -1, so applyToWheel pushes it unless the wheel already reports -1.
        progress=-1;
        circleRadius=context.getResources().getDimensionPixelOffset(R.dimen.progress_circle_radius);
    }


    private void applyToWheel()
    {
        if (wheel != null)
        {
            // Spin state is reconciled in both directions, so stopSpinning or spin is called only
            // when the wheel's state differs from the setting.
            if (!spinning && wheel.isSpinning())
            {
                wheel.stopSpinning();
            }
            else if (spinning && !wheel.isSpinning())
            {
                wheel.spin();
            }

            if (spinSpeed != wheel.getSpinSpeed())
            {
                wheel.setSpinSpeed(spinSpeed);
            }

            if (barWidth != wheel.getBarWidth())
            {
                wheel.setBarWidth(barWidth);
            }

            if (barColor != wheel.getBarColor())
            {
                wheel.setBarColor(barColor);
            }

            if (rimWidth != wheel.getRimWidth())
            {
                wheel.setRimWidth(rimWidth);
            }

            if (rimColor != wheel.getRimColor())
            {
                wheel.setRimColor(rimColor);
            }

            if (progress != wheel.getProgress())
            {
                // instantUpdate is false from the constructor, so this path takes setProgress
                // rather than setInstantProgress.
                if (instantUpdate)
                {
                    wheel.setInstantProgress(progress);
                }
                else
                {
                    wheel.setProgress(progress);
                }
            }
            if (circleRadius != wheel.getCircleRadius())
            {
                wheel.setCircleRadius(circleRadius);
            }
        }
    }

    public void attachWheel(ProgressWheel wheel)
    {
        // Passing null only clears the reference, because applyToWheel does nothing without a
        // wheel.
        this.wheel = wheel;
        applyToWheel();
    }
}
