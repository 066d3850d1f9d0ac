/*
 * Renders an image message from a comma-separated list of URLs or local paths stored as the
 * content's image url. Only the first entry is drawn, in a 200 by 200 dp Fresco view, with a count
 * badge when there are more entries. Tapping the bubble opens the full list in a viewer for remote
 * images.
 */
package app.chat.message;

import android.content.Context;
import android.core.compat.app.App;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;
import adapter.ChatAdapter;
import model.ChatMessage;

public class ImageMessage extends MessageItem {
    public ImageMessage( String peer, String imageUrl) {
        // The content is built from just the peer and the image string, which may hold several
        // comma-separated entries.
        message = new ChatMessage(peer, imageUrl);
    }

    public ImageMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context) {
        clearBubble(holder);
        if (message.getContent() != null) {
            if (!TextUtils.isEmpty(message.getContent().getImageUrl())) {
                // For "a.jpg,b.jpg,c.jpg" this yields three entries; split drops the empty entries
                // that a trailing comma would add.
                String[] urls = message.getContent().getImageUrl().split(",");
                if (urls != null && urls.length > 0) {
                    bindImages(holder, urls);
                    updateSendState(holder);
                    // The listener is attached last; clearBubble at the start removed any earlier
                    // listener on a reused holder.
                    bindImageClick(holder, urls, context);
                }
            }
        }
    }

    private void bindImageClick(ChatAdapter.ViewHolder holder, final String[] urls, final Context context) {
        bindBubble(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer opens only when the first entry contains "http" and the sender has a
                // non-empty user code, and it starts at index 0.
                if (urls != null && urls.length > 0 && urls[0].contains("http") ) {
                    if(ImageMessage.this.message != null && ImageMessage.this.message.getSender() != null) {
                        if(!TextUtils.isEmpty(ImageMessage.this.message.getSender().getUserCode())) {
                            AppUtils.showImages(context, 0,
                                    urls, ImageMessage.this.message.getSender().getUserCode());
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_image);
    }


    @Override
    public void onClick2() {

    }

    private void bindImages(ChatAdapter.ViewHolder holder, String[] urls) {
        if (urls == null || urls.length == 0) {
            return;
        }
        SimpleDraweeView imageView = new SimpleDraweeView(App.getInstance());
        // A generated id is needed so the badge can use ALIGN_RIGHT against this view.
        imageView.setId(View.generateViewId());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(200), DensityUtils.dp2px(200)));
        // Entries containing "http" load as URLs; anything else is treated as a local file and
        // loaded rounded.
        if (urls[0].contains("http")) {
            FrescoImageLoader.loadUrlWithOptions(imageView, urls[0], true, 0);
        }else {
            FrescoImageLoader.loadLocalFileRounded(imageView, urls[0], true);
        }
        bindBubble(holder).addView(imageView);
        // For three entries the badge reads "3" and is aligned to the right edge of the image.
        if(urls.length > 1) {
            TextView tvNum = new TextView(App.getInstance());
            tvNum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.bg_round));
            tvNum.setText(""+urls.length);
            tvNum.setGravity(Gravity.CENTER);
            tvNum.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(4), DensityUtils.dp2px(10), DensityUtils.dp2px(4));
            tvNum.setTextColor(ContextCompat.getColor(tvNum.getContext(), R.color.text_color));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dp2px(5), DensityUtils.dp2px(5), DensityUtils.dp2px(5), DensityUtils.dp2px(5));
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
            bindBubble(holder).addView(tvNum, layoutParams);
        }
    }
}
