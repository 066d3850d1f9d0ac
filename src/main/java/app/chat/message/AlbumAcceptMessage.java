/*
 * Chat item for the notice that the peer accepted a request to view the album. It is either built
 * fresh for a peer or wraps a stored message, and it renders as a system-style text bubble
 * carrying the from_hookups hint.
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

//对方接受查看了我的相册
public class AlbumAcceptMessage extends MessageItem {

    /**
     * Builds a new message whose body is the localized accept-album summary, typed as AcceptAlbum.
     */
    public AlbumAcceptMessage(String peer) {
        message = new ChatMessage(
                peer,
                App.getInstance().getString(R.string.summary_accept_album_message),
                MessageType.AcceptAlbum);
    }

    public AlbumAcceptMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context) {
        clearBubble(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.im_left_text_color));
        textView.setText(message.content.getBody());
        // This must come before bindBubble, which reads the hint when it lays out the status text.
        setHint(context.getString(R.string.from_hookups));
        bindBubble(holder).addView(textView);
        updateSendState(holder);
    }


    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_system);
    }

    @Override
    public void onClick2() {

    }
}
