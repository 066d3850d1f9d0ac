/*
 * Renders a possibly long string into a TextView as clickable spans. The body uses the text color
 * and forwards taps to an optional listener. A trailing toggle in the theme color either delegates
 * to a more-listener or switches between a truncated form ending in moreText and the full text
 * ending in lessText. The constructor shows plain text; apply() must then be called, after
 * setMaxLines and any listeners, to install the spans and the LinkMovementMethod that lets
 * ClickableSpans receive taps.
 */
package app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

public class ExpandableTextView {
    private Context context;
    private TextView textView;
    private String fullText;
    private boolean expanded = false;
    /**
     * True while the truncated form is shown; buildTruncatedText uses it to choose the toggle's
     * length.
     */
    private boolean collapsed = true;
    private String moreText = "... Read more";
    private String upgradeText = "...Upgrade to read more";
    private String lessText = " Less";
    private int maxLines = 2;
    private View.OnClickListener clickListener;
    private View.OnClickListener moreClickListener;

    public ExpandableTextView(Context context, TextView textView, String fullText) {
        this.context = context;
        this.textView = textView;
        this.fullText = fullText;

        textView.setText(fullText);
    }

    private SpannableStringBuilder buildTruncatedText(CharSequence truncatedText) {
        SpannableStringBuilder contentText = new SpannableStringBuilder(truncatedText);
        // When collapsed, the toggle covers moreText without its leading "...", which is the 10
        // characters " Read more", and the dots stay in the body. When expanded, it covers the 5
        // characters of lessText.
        contentText.setSpan(new ToggleSpan(),
                truncatedText.length() - (collapsed ? (moreText.length() - "...".length()) : lessText.length()),
                truncatedText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setSpan(new ContentSpan(),
                0,
                truncatedText.length() - (collapsed ? (moreText.length() - "...".length()) : lessText.length()),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return contentText;
    }

    private SpannableStringBuilder buildDisplayText() {
        // 43 characters are counted per line
        if (!TextUtils.isEmpty(fullText) && fullText.length() > 43 * maxLines) {
            CharSequence truncatedText = !TextUtils.isEmpty(fullText) ? fullText.substring(0, 43 * maxLines - moreText.length()) + moreText : "";
            return buildTruncatedText(truncatedText);
        } else {
            CharSequence contentText = !TextUtils.isEmpty(fullText) ? fullText : "";
            SpannableStringBuilder contentDisplay = new SpannableStringBuilder(contentText);
            contentDisplay.setSpan(new ContentSpan(), 0, contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return contentDisplay;
        }
    }

    public void apply() {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(buildDisplayText());
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnMoreItemClickr(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    class ContentSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.text_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Body taps reach clickListener only when the widget is a TextView.
            if (widget instanceof TextView && clickListener != null) {
                clickListener.onClick(widget);
            }
        }
    }

    class ToggleSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.theme_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // A more-listener replaces the built-in toggle entirely, so collapsed never changes
            // while one is set.
            if (moreClickListener != null) {
                moreClickListener.onClick(widget);
            } else if (collapsed) {
                collapsed = false;
                // The expanded form shows the full text with lessText appended, spanned the same
                // way.
                textView.setText(buildTruncatedText(fullText + lessText));
            } else {
                collapsed = true;
                textView.setText(buildDisplayText());
            }
        }
    }

}
