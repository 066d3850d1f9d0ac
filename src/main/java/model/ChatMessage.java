package model;

import android.core.compat.app.App;
import android.text.TextUtils;

import java.util.UUID;

import constant.MessageStatus;
import constant.MessageType;
import dao.MessageDao;
import k.ChatContact;
import n.ConversationFactory;

/**
 * A chat message as the screens and dispatchers pass it around: the stored message (content)
 * together with the peer of the conversation it belongs to.
 */
public class ChatMessage {
    /**
     * The stored message, which is also the JSON body on the wire.
     */
    public k.ChatMessage content;
    /**
     * User code of the other side of the conversation.
     */
    public String peerId;
    private String userCode;
    private ChatContact peer;

    /**
     * A new outgoing message to peer, marked as sending.
     */
    public ChatMessage(String peer, String body, MessageType type) {
        content = new k.ChatMessage();
        content.setMessageId(UUID.randomUUID().toString());
        content.setSenderId(App.getCurrentUser() == null ? null : App.getCurrentUser().getUsercode());
        content.setReceiverId(peer);
        content.setBody(body);
        content.setType(type.value());
        content.setStatus(MessageStatus.Sending.value());
        content.setTime(System.currentTimeMillis());
        this.peerId = peer;
        this.userCode = peer;
    }

    /**
     * A new outgoing image message; imageUrl holds one or more comma-separated paths or URLs.
     */
    public ChatMessage(String peer, String imageUrl) {
        this(peer, imageUrl, MessageType.Image);
        content.setImageUrl(imageUrl);
    }

    /**
     * Wraps a stored or received message. The peer is the side of the message that is not the
     * current user, whichever code is passed.
     */
    public ChatMessage(String code, k.ChatMessage content) {
        this.content = content;
        this.userCode = code;
        if (App.getCurrentUser() != null && App.getCurrentUser().getUsercode() != null
                && App.getCurrentUser().getUsercode().equals(content.getReceiverId())) {
            this.peerId = content.getSenderId();
        } else {
            this.peerId = content.getReceiverId();
        }
    }

    public k.ChatMessage getContent() {
        return content;
    }

    public String getMessageId() {
        return content.getMessageId();
    }

    public String getPeerId() {
        return peerId;
    }

    /**
     * The code this message was wrapped for: the peer for sent and received messages.
     */
    public String getUserCode() {
        return userCode;
    }

    public int getType() {
        return content.getType();
    }

    public int getStatus() {
        return content.getStatus();
    }

    public long getTime() {
        return content.getTime();
    }

    public boolean isSelf() {
        return App.getCurrentUser() != null && !TextUtils.isEmpty(content.getSenderId())
                && content.getSenderId().equals(App.getCurrentUser().getUsercode());
    }

    /**
     * The contact who sent this message: the current user for own messages, else the peer.
     */
    public ChatContact getSender() {
        if (isSelf()) {
            return getConversation().getSelf();
        }
        return getPeer();
    }

    /**
     * The stored contact of the peer, or one holding only the peer's code.
     */
    public ChatContact getPeer() {
        if (peer == null) {
            peer = new MessageDao().findContact(peerId);
            if (peer == null) {
                peer = new ChatContact();
                peer.setUserCode(peerId);
            }
        }
        return peer;
    }

    public Conversation getConversation() {
        return ConversationFactory.fromUserCode(peerId);
    }
}
