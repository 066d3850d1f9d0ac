/*
 * System notice for a new match. It is either created for a peer with the localized match summary
 * as its body, or wraps a stored message. It shows as a left-colored text bubble with the
 * from_hookups hint and is listed under the generic system summary.
 */
package app.chat.message;

import android.content.Context;
import android.core.compat.app.App;
import android.util.TypedValue;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import constant.MessageType;
import adapter.ChatAdapter;
import model.ChatMessage;

public class MatchMessage extends MessageItem {

    public MatchMessage(String peer) {
        message = new ChatMessage(
                peer,
                App.getInstance().getString(R.string.summary_match_message),
                MessageType.Match);
    }

    public MatchMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_system);
    }


    @Override
    public void onClick2() {

    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context) {
        clearBubble(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.im_left_text_color));
        textView.setText(message.content.getBody());
        // The hint is set before bindBubble so that it appears; clearBubble above ran with the
        // previous hint value.
        setHint(context.getString(R.string.from_hookups));
        bindBubble(holder).addView(textView);
        updateSendState(holder);
    }
}
