/*
 * Builds one equally weighted tab per page inside a horizontally scrolling row, colours the
 * selected title and draws a 2 dp bar under the selected tab. The current index changes from three
 * places: the pager's page listener, a tab click through setCurrentTab, and setViewPager reading
 * the pager's current item. Each of these ends in updateTabs, which recolours the titles and
 * invalidates so onDraw moves the bar. Every tab is a FrameLayout whose child 0 is the title and
 * child 1 the badge, and badgeAt and updateTabs depend on that order.
 */
package android.core.compat.widget.tablayout;

import android.content.Context;
import android.core.compat.widget.tablayout.listener.OnTabSelectListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupsapp.R;

/**
 * Tab titles for a ViewPager, built in code: one tab per page, the selected one in the theme color
 * with a line under it, each with an optional red badge showing a count (showMsg / hideMsg).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;

    private int currentTab;

    private OnTabSelectListener listener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            updateTabs();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFillViewport stretches the row to the scroll view's width, so the weight-1 tabs share
        // it evenly. setWillNotDraw(false) makes sure onDraw runs to paint the indicator.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    /**
     * Titles come from the array when given, else from the adapter's page titles.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // The listener is removed from the old pager first, so that pager no longer moves this
        // indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A titles array, when given, sets the tab count even if it differs from the adapter's
        // count. With neither an array nor an adapter, no tabs are built. For example, three
        // titles with a five-page adapter give three tabs.
        int count = titles != null ? titles.length : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            addTab(i, title);
        }
        // The current item is read after the tabs exist so updateTabs can colour the right one.
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    private void addTab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        int pad = dp(4);
        badge.setPadding(pad, 0, pad, 0);
        badge.setMinWidth(dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF44336);
        bg.setCornerRadius(dp(8));
        badge.setBackground(bg);
        badge.setVisibility(GONE);
        // The badge starts hidden and centred on the tab. It is 16 dp high with a 16 dp minimum
        // width and an 8 dp corner radius, so an empty or one-digit badge is a round dot.
        // setMsgMargin shifts it from this position.
        tab.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected reports a reselect and leaves the page
                // as it is.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(v, position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(v, position);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5 + 0.5, which gives
        // 5 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * When the pager moves to a new item, its page listener runs updateTabs again. The call here
     * also covers the case with no pager.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        updateTabs();
    }

    private TextView badgeAt(int position) {
        // A position out of range, including any call before tabs exist, returns null, so the
        // badge methods do nothing.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** Shows the red badge of a tab with the number; 0 or less shows an empty dot. */
    public void showMsg(int position, int num) {
        TextView badge = badgeAt(position);
        if (badge != null) {
            // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7".
            badge.setText(num > 0 ? (num > 99 ? "99+" : String.valueOf(num)) : "");
            badge.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        TextView badge = badgeAt(position);
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }

    /**
     * Moves a tab's badge from the centre towards the top right of the title, in dp: leftDp to the
     * right, bottomDp up.
     */
    public void setMsgMargin(int position, float leftDp, float bottomDp) {
        TextView badge = badgeAt(position);
        if (badge != null) {
            // Translation moves the badge on screen without changing the tab's layout. bottomDp is
            // negated because screen y grows downwards.
            badge.setTranslationX(dp(leftDp));
            badge.setTranslationY(-dp(bottomDp));
        }
    }

    private void updateTabs() {
        int selected = ContextCompat.getColor(getContext(), R.color.theme_color);
        int normal = ContextCompat.getColor(getContext(), R.color.text_color);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(i == currentTab ? selected : normal);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab, such as before any tabs exist, so no
        // bar is drawn then.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            int h = dp(2);
            // The bar runs from the selected tab's left edge to its right edge across the bottom 2
            // dp of this view.
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
