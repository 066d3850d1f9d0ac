/*
 * Plain text message, either composed from a body and peer or wrapping a stored message; its
 * summary is the body itself, and the bubble text color follows the sender side.
 */
package app.chat.message;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import constant.MessageType;
import adapter.ChatAdapter;
import model.ChatMessage;

public class TextMessage  extends MessageItem {

    public TextMessage(String body, String peer) {
        message = new ChatMessage(peer, body, MessageType.Text);
    }

    public TextMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public String getSummary() {
        return this.message.content.getBody();
    }

    @Override
    public void onClick2() {

    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context) {
        clearBubble(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Own messages take the right text color and received ones the left, matching the side
        // that bindBubble picks.
        textView.setTextColor(context.getResources().getColor(isSelf() ? R.color.im_right_text_color : R.color.im_left_text_color));
        textView.setText(message.content.getBody());
        bindBubble(holder).addView(textView);
        updateSendState(holder);
    }
}
