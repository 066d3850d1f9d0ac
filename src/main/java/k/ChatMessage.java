/*
 * A plain bean with no logic of its own: model.ChatMessage fills it, MessageDao stores it and
 * Conversation.addMessage turns it into the stanza body with fastjson, which serializes through
 * the getters, so renaming a getter changes the JSON field names the peer receives.
 */
package k;

/**
 * One chat message as it is stored in the local database and sent as the JSON body of an XMPP
 * chat stanza.
 */
public class ChatMessage {
    /**
     * Set to a random UUID by model.ChatMessage; Conversation.addMessage also uses it as the
     * stanza id.
     */
    private String messageId;
    private String senderId;
    private String receiverId;
    private String body;
    /**
     * Holds MessageType.value() of the message's kind; status holds a MessageStatus value, which
     * Conversation.addMessage moves from sending to sent or failed.
     */
    private int type;
    private int status;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when an outgoing message
     * is created; Conversation.getUpdateTime returns this value of the last stored message.
     */
    private long time;
    private String imageUrl;
    private String videoUrl;
    /**
     * Length of a voice message, in seconds.
     */
    private long duration;
    /**
     * JSON of a SignalingBean, carried by the call signalling types.
     */
    private String signaling;

    public ChatMessage() {
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSignaling() {
        return signaling;
    }

    public void setSignaling(String signaling) {
        this.signaling = signaling;
    }
}
