package android.core.compat.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose icon can be painted in one fixed color (setFixedColor), for example the back
 * arrow of the toolbar on screens with a dark header.
 */
public class ThemeImageView extends AppCompatImageView {

    public ThemeImageView(Context context) {
        super(context);
    }

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFixedColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
