package album;

import android.text.TextUtils;

import app.chat.message.AlbumAcceptMessage;
import app.chat.message.AlbumRequestMessage;
import app.chat.message.MatchMessage;
import app.chat.message.MessageItem;
import app.data.AppDataManager;
import dispatch.MessageDispatcher;
import model.ChatMessage;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.xutils.common.util.LogUtil;

/**
 * Chat side of album access, matches and the app's presence: the system messages sent to a peer
 * once the server has recorded the request, the grant or the match, and the presence the chat
 * server shows for the current user.
 */
public class AlbumAccessHelper {

    /**
     * The user asked userCode for access to its private album.
     */
    public static void openAlbum(String userCode) {
        send(new AlbumRequestMessage(userCode));
    }


    /**
     * The user let userCode see its private album.
     */
    public static void onAccessGranted(String userCode) {
        send(new AlbumAcceptMessage(userCode));
    }

    /**
     * The user's like of userCode made a match.
     */
    public static void markLiked(String userCode) {
        send(new MatchMessage(userCode));
    }

    /**
     * 1: the app is in the foreground, shown as available; 5: it went to the background, shown
     * as away.
     */
    public static void reportAppState(int state) {
        AbstractXMPPConnection connection = AppDataManager.getInstance().getCurrentConnection();
        if (connection == null || !connection.isAuthenticated()) {
            return;
        }
        Presence.Mode mode = state == 5 ? Presence.Mode.away : Presence.Mode.available;
        try {
            connection.sendStanza(new Presence(Presence.Type.available, null, 0, mode));
        } catch (Exception ex) {
            LogUtil.e("presence failed: " + ex.getMessage());
        }
    }

    private static void send(MessageItem item) {
        ChatMessage message = item.getMessage();
        if (TextUtils.isEmpty(message.getPeerId())) {
            return;
        }
        message.getConversation().addMessage(message);
        MessageDispatcher.getInstance().dispatch(message, false);
    }
}
