/*
 * Lays out its children in wrapping rows, with an 8dp gap between tags and between rows, using the
 * same left-to-right rule to measure and to place them. Each fill method clears the view and adds
 * one styled TextView per list entry. Dictionary items get single-choice selection that restyles
 * every tag on a tap and reports the list index; profile details get an optional left icon and a
 * fixed highlight. Styling builds a fresh rounded background for each tag.
 */
package android.core.compat.view;

import android.content.Context;
import android.core.compat.bean.UserDetailBean;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupsapp.R;

import java.util.List;

import dict.SelectItem;

/**
 * Shows tags in rows that wrap like words (a flow layout). Built either from dictionary items, one
 * of which may be the selected one and where a tap picks a tag, or from profile details with an icon
 * each.
 */
public class TagCloudView extends ViewGroup {

    private OnTagClickListener onTagClickListener;

    /**
     * 8dp in pixels, e.g. 16 at density 2; it also sets the tag padding, corner radius and outline
     * width.
     */
    private final int gap;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * One tag per item, showing its name; the tag whose value equals selectedValue is highlighted.
     * A tap highlights the tapped tag and reports its position in the list.
     */
    public void setTagsMustBean(List<SelectItem> items, int selectedValue) {
        // Earlier tags are removed first, so each call replaces the whole set; a null list leaves
        // the view empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            SelectItem item = items.get(i);
            final TextView tag = makeTag(item.getName());
            // The int is compared as text with the item's value, so selectedValue 3 matches a
            // value of "3".
            tag.setSelected(String.valueOf(selectedValue).equals(item.getValue()));
            styleTag(tag, tag.isSelected());
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every child is a TextView added by these methods, so the cast holds. All
                    // tags are restyled so that exactly the tapped one is highlighted.
                    for (int j = 0; j < getChildCount(); j++) {
                        TextView child = (TextView) getChildAt(j);
                        child.setSelected(child == tag);
                        styleTag(child, child == tag);
                    }
                    if (onTagClickListener != null) {
                        // Reports the index in the list given to this method, which equals the
                        // child index.
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    /**
     * One tag per profile detail, with its icon left of the text; a sign-pick detail is
     * highlighted, and an icon that needs the theme color is tinted with it.
     */
    public void setTagsMustBean(List<UserDetailBean> details) {
        removeAllViews();
        if (details == null) {
            return;
        }
        for (UserDetailBean detail : details) {
            TextView tag = makeTag(detail.getText());
            // An image of 0 means no icon.
            if (detail.getImage() != 0) {
                Drawable icon = ContextCompat.getDrawable(getContext(), detail.getImage());
                if (icon != null) {
                    // mutate gives this drawable its own state, so the color filter does not reach
                    // other users of the same resource.
                    icon = icon.mutate();
                    if (detail.isNeedThemeColor()) {
                        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    }
                    tag.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    tag.setCompoundDrawablePadding(gap / 2);
                }
            }
            styleTag(tag, detail.isSignPick());
            addView(tag);
        }
    }

    private TextView makeTag(CharSequence text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding is 1.5 gaps and vertical padding half a gap: 24 and 8 px at density
        // 2.
        tag.setPadding(gap + gap / 2, gap / 2, gap + gap / 2, gap / 2);
        return tag;
    }

    private void styleTag(TextView tag, boolean selected) {
        int themeColor = ContextCompat.getColor(getContext(), R.color.theme_color);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(gap * 2);
        if (selected) {
            bg.setColor(themeColor);
            tag.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.TRANSPARENT);
            // The outline is gap/8 but never under 1 px: 1 px at density 1, 3 px at density 3.
            bg.setStroke(Math.max(1, gap / 8), ContextCompat.getColor(getContext(), R.color.line_color_v));
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        }
        tag.setBackground(bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every tag fits in one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // Because of the x > 0 test, a tag that starts an empty row is always placed there,
            // even if it is wider than the space. Example with gap 16 and 200 px: tags of 80 and
            // 90 give x of 96, then 202, and a 50 px tag wraps since 252 > 200.
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            // x includes a trailing gap after the last tag, so that gap is taken off; in the
            // example, widest is 186.
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // y is the top of the last row, so that row's height is added once.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure; the two must stay in step, or tags placed here will not
            // match the measured height.
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
