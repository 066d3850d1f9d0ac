/*
 * Chat item for a request to view the peer's album, either new for a peer id or wrapping a stored
 * message. It renders like the other notices: body text in the left text color, the from_hookups
 * hint, and the generic system summary in conversation lists.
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

//我向对方申请查看相册
public class AlbumRequestMessage extends MessageItem {
    /**
     * The body is the localized request-album summary, typed as RequestAlbum.
     */
    public AlbumRequestMessage(String peerId){
        message = new ChatMessage(peerId,
                App.getInstance().getString(R.string.summary_request_album_message),
                MessageType.RequestAlbum);
    }

    public AlbumRequestMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context) {
        clearBubble(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The left color is used even when the message is the user's own, unlike TextMessage.
        textView.setTextColor(context.getResources().getColor(R.color.im_left_text_color));
        textView.setText(message.content.getBody());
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
