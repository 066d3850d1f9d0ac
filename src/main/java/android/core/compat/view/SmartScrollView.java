/*
 * Extends ScrollView so that each over-scroll report is passed to one listener, first as the raw
 * vertical offset and then, when the offset crosses a 30dp threshold, as a top or bottom event. A
 * single boolean records which side was last reported, so onScrolledToTop and onScrolledToBottom
 * alternate instead of repeating on every scroll step. The listener is set through
 * setScanScrollChangedListener; while none is set, no callbacks run and the flag stays unchanged.
 */
package android.core.compat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.util.DensityUtils;

public class SmartScrollView extends ScrollView {
	public interface ISmartScrollChangedListener {
		void onScrolledToTop();

		void onScrollY(int y);

		void onScrolledToBottom();
	}

	/**
	 * Starts true, so the first offset under 30dp fires onScrolledToTop; after that the flag flips
	 * on each crossing of the threshold.
	 */
	private boolean                     isScrolledToTop    = true;
	private boolean                     isScrolledToBottom = false;
	private ISmartScrollChangedListener mSmartScrollChangedListener;

	public SmartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isScrolledToBottom() {
		return isScrolledToBottom;
	}

	public boolean isScrolledToTop() {
		return isScrolledToTop;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		Math.abs(scrollY - getMeasuredHeight());

		if (mSmartScrollChangedListener != null)
			mSmartScrollChangedListener.onScrollY(scrollY);
		// Within 30dp of the top the "top" callback fires once, otherwise the "bottom" callback fires once
		if (scrollY < DensityUtils.dp2px(30)) {
			if (mSmartScrollChangedListener != null) {
				if (isScrolledToTop) {
					isScrolledToTop = false;
					mSmartScrollChangedListener.onScrolledToTop();
				}
			}
		} else {
			if (mSmartScrollChangedListener != null) {
				if (!isScrolledToTop) {
					isScrolledToTop = true;
					mSmartScrollChangedListener.onScrolledToBottom();
				}
			}
		}
	}

	public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
		mSmartScrollChangedListener = smartScrollChangedListener;
	}
}
