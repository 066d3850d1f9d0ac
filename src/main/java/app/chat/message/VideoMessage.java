/*
 * Renders a chat video message as a 200dp square cover frame with a centred play mark, and on tap
 * hands an uploaded video to whatever app views video. render rebuilds the bubble's content on
 * each call: it clears it, adds the cover view, adds the play icon, then refreshes the send state.
 * Whether the cover or the video is remote is decided only by whether its string contains "http";
 * any other non-empty string is treated as a local file.
 */
package app.chat.message;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import constant.MessageType;
import adapter.ChatAdapter;
import model.ChatMessage;

/**
 * A video message: shows its cover frame with a play mark; a tap on an uploaded video opens it
 * in a video player.
 */
public class VideoMessage extends MessageItem {

    /**
     * framePath is the cover image and videoPath the video, both local until ChatPresenter has
     * uploaded them.
     */
    public VideoMessage(String peer, String framePath, String videoPath) {
        // The video path is also the message body; the cover and the video get their own fields so
        // render can read them separately.
        message = new ChatMessage(peer, videoPath, MessageType.Video);
        message.content.setImageUrl(framePath);
        message.content.setVideoUrl(videoPath);
    }

    public VideoMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, final Context context) {
        clearBubble(holder);
        // Both are read once here, so the click handler opens the video URL as it was when the row
        // was rendered.
        final String cover = message.content.getImageUrl();
        final String video = message.content.getVideoUrl();
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setId(View.generateViewId());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(200), DensityUtils.dp2px(200)));
        // A cover containing "http" is loaded remotely, any other non-empty cover is loaded as a
        // rounded local file, and an empty cover leaves the view blank.
        if (!TextUtils.isEmpty(cover) && cover.contains("http")) {
            FrescoImageLoader.loadUrlWithOptions(imageView, cover, true, 0);
        } else if (!TextUtils.isEmpty(cover)) {
            FrescoImageLoader.loadLocalFileRounded(imageView, cover, true);
        }
        RelativeLayout bubble = bindBubble(holder);
        bubble.addView(imageView);
        ImageView playView = new ImageView(context);
        playView.setImageResource(R.drawable.voice_play_white);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bubble.addView(playView, playParams);
        updateSendState(holder);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an uploaded video can be handed to another app.
                if (!TextUtils.isEmpty(video) && video.contains("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(video), "video/*");
                    // The context may be any Context, and starting an activity from outside an
                    // activity requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_video);
    }

    @Override
    public void onClick2() {

    }
}
