package android.core.compat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches a screen area between four states: the content (the children given in the layout), a
 * loading spinner, a custom view inflated from a layout (for example an empty list message) and a
 * network error message. Only one state shows at a time.
 */
public class UILoadingView extends FrameLayout {

    private final List<View> contentViews = new ArrayList<>();

    private View loadingView;

    private TextView networkErrorView;

    private View customView;

    private int customLayoutId;

    /** The layout the current customView was inflated from. */
    private int inflatedLayoutId;

    private boolean loading = false;

    public UILoadingView(Context context) {
        super(context);
    }

    public UILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UILoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public boolean isLoading() {
        return loading;
    }

    public View getCustomView() {
        return customView;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showCustom() {
        showCustom(customLayoutId, null);
    }

    public void showCustom(View.OnClickListener listener) {
        showCustom(customLayoutId, listener);
    }

    /**
     * Shows the given layout. The listener goes to the child with id custom_refresh_view if the
     * layout has one, else to the whole view; null leaves the view without a click action.
     */
    public void showCustom(int layoutId, View.OnClickListener listener) {
        if (layoutId == 0) {
            showContent();
            return;
        }
        if (customView == null || inflatedLayoutId != layoutId) {
            if (customView != null) {
                removeView(customView);
            }
            customView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            inflatedLayoutId = layoutId;
            addView(customView);
        }
        View refresh = customView.findViewById(R.id.custom_refresh_view);
        (refresh != null ? refresh : customView).setOnClickListener(listener);
        if (listener == null) {
            (refresh != null ? refresh : customView).setClickable(false);
        }
        show(customView);
    }

    public void showNetworkError(View.OnClickListener listener) {
        if (networkErrorView == null) {
            networkErrorView = new TextView(getContext());
            networkErrorView.setText(R.string.system_network_error);
            networkErrorView.setGravity(Gravity.CENTER);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            networkErrorView.setPadding(pad, pad, pad, pad);
            addView(networkErrorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        networkErrorView.setOnClickListener(listener);
        show(networkErrorView);
    }

    /**
     * Shows one state view, or the content when state is null.
     */
    private void show(View state) {
        loading = state != null && state == loadingView;
        for (View v : contentViews) {
            v.setVisibility(state == null ? VISIBLE : GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(state == networkErrorView ? VISIBLE : GONE);
        }
        if (customView != null) {
            customView.setVisibility(state == customView ? VISIBLE : GONE);
        }
    }
}
