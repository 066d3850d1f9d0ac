/*
 * Shows the current user's premium expiry date and a help sentence whose leading part is a
 * clickable link to a Google Play help page. When there is no current user or no end time, the
 * screen finishes itself right after setup.
 */
package android.core.compat.activity;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.util.DateUtils;

@ContentView(R.layout.activity_premium)
public class PremiumActivity extends BaseActivity {

    @ViewInject(R.id.tvGoogleHelp)
    TextView tvGoogleHelp;
    @ViewInject(R.id.tvExpireTime)
    TextView tvExpireTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.my_premium));
        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void InitView() {

        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        SpannableString ss = new SpannableString(getString(R.string.label_google_play_help));
        LinkSpan link = new LinkSpan(mActivity);
        // The span covers the first N characters, N being the length of label_get_help, so
        // label_google_play_help has to begin with that text; a longer label_get_help makes
        // setSpan throw IndexOutOfBoundsException.
        ss.setSpan(link, 0, getString(R.string.label_get_help).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGoogleHelp.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvGoogleHelp.setMovementMethod(LinkMovementMethod.getInstance());

        if (App.getCurrentUser() != null && App.getCurrentUser().getEndtime() != null)
            tvExpireTime.setText(DateUtils.formatMonthDay(App.getCurrentUser().getEndtime()));
        else {
            finish();
        }
    }

    @Event({R.id.toolbar_rl_back})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the linked text underlined in theme_color_vice. When tvGoogleHelp is tapped, it opens
     * the help page through an ACTION_VIEW intent using the context given at construction.
     */
    private class LinkSpan extends ClickableSpan {

        public Context context;

        public LinkSpan(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // The id check keeps the span from firing if it is set on another TextView.
            if (widget.getId() == R.id.tvGoogleHelp) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/2476088?referrer=-1456430140&hl=en"));
                context.startActivity(i);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(context.getResources().getColor(R.color.theme_color_vice));
        }
    }
}
