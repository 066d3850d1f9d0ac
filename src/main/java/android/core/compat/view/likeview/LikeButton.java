package android.core.compat.view.likeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A toggle icon for "like". The liked state is the view's selected state, so the layout gives it a
 * selector drawable (android:src with state_selected for the liked icon). A tap flips the state,
 * plays a short pop and tells the OnLikeListener; a disabled button ignores taps.
 */
public class LikeButton extends AppCompatImageView implements View.OnClickListener {

    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        super(context);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(boolean liked) {
        setSelected(liked);
    }

    /** Sets the icon's width and height in dp. */
    public void setIconSizeDp(int dp) {
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = px;
            lp.height = px;
            setLayoutParams(lp);
        } else {
            setMinimumWidth(px);
            setMinimumHeight(px);
        }
    }

    /** Stops the running animation and drops the listener, for when the screen goes away. */
    public void deinit() {
        animate().cancel();
        likeListener = null;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        boolean liked = !isSelected();
        setSelected(liked);
        setScaleX(0.7f);
        setScaleY(0.7f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }
}
