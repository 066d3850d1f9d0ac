/*
 * Renders a chat voice message as a line of text with a voice icon and the length in seconds,
 * coloured by whether the user sent it, and plays the recording on tap. The body doubles as the
 * recording's location: a string containing "http" is streamed through AudioPlayerManager with the
 * context, and any other non-empty string is played as a local file.
 */
package app.chat.message;

import android.content.Context;
import android.core.compat.app.App;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import audio.AudioPlayerManager;

import com.telritix.hookupsapp.R;

import constant.MessageType;
import adapter.ChatAdapter;
import model.ChatMessage;

/**
 * A voice message: its body is the recording's path or URL; shows the length and plays on tap.
 */
public class VoiceMessage extends MessageItem {

    /**
     * duration is the length of the recording in seconds.
     */
    public VoiceMessage(String peer, long duration, String path) {
        message = new ChatMessage(peer, path, MessageType.Voice);
        message.content.setDuration(duration);
    }

    public VoiceMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, final Context context) {
        clearBubble(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(isSelf() ? R.color.im_right_text_color : R.color.im_left_text_color));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_bubble, 0, 0, 0);
        // The length is followed by two apostrophes, so 12 seconds shows as 12''.
        textView.setText(message.content.getDuration() + "''");
        bindBubble(holder).addView(textView);
        updateSendState(holder);
        bindBubble(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body is read when the bubble is tapped, not when the row is rendered; an
                // empty body makes the tap do nothing.
                String path = message.content.getBody();
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                if (path.contains("http")) {
                    AudioPlayerManager.getInstance().play(context, path);
                } else {
                    AudioPlayerManager.getInstance().playFile(path);
                }
            }
        });
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_voice);
    }

    @Override
    public void onClick2() {

    }
}
