/*
 * Maps a chat message to the row object that draws it by comparing its type code with each
 * MessageType in turn. Known content types get their own row class, the three signalling types get
 * an empty row, and every other code falls through to a row that asks for an update.
 */
package factory;

import app.chat.message.AlbumAcceptMessage;
import app.chat.message.AlbumRequestMessage;
import app.chat.message.BlankMessage;
import app.chat.message.GiftMessage;
import app.chat.message.ImageMessage;
import app.chat.message.MatchMessage;
import app.chat.message.MessageItem;
import app.chat.message.TextMessage;
import app.chat.message.UpdateMessage;
import app.chat.message.VideoMessage;
import app.chat.message.VoiceMessage;
import constant.MessageType;
import model.ChatMessage;

/**
 * Picks the chat row class for a message by its type. Signalling is hidden, and a type this
 * version does not know asks for an app update.
 */
public class MessageItemFactory {

    /**
     * message must be non-null, since its type is read without a check.
     */
    public static MessageItem create(ChatMessage message) {
        int type = message.getType();
        if (type == MessageType.Text.value()) {
            return new TextMessage(message);
        } else if (type == MessageType.Image.value()) {
            return new ImageMessage(message);
        } else if (type == MessageType.Video.value()) {
            return new VideoMessage(message);
        } else if (type == MessageType.Voice.value()) {
            return new VoiceMessage(message);
        } else if (type == MessageType.Gift.value()) {
            return new GiftMessage(message);
        } else if (type == MessageType.Match.value()) {
            return new MatchMessage(message);
        } else if (type == MessageType.RequestAlbum.value()) {
            return new AlbumRequestMessage(message);
        } else if (type == MessageType.AcceptAlbum.value()) {
            return new AlbumAcceptMessage(message);
        } else if (type == MessageType.OnlineSignaling.value()
                || type == MessageType.MatchSignaling.value()
                || type == MessageType.MeetSignaling.value()) {
            return new BlankMessage(message);
        }
        // Reached for any code no branch matched, including types added to the server after this
        // build.
        return new UpdateMessage(message);
    }
}
