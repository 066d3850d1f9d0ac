/*
 * Wraps a stored Conversation as a list row. The id, type and last message are copied out at
 * construction. Name, avatar, unread count and update time are read live from the source, and the
 * last message can be swapped later to change the row's sort time and summary.
 */
package app.chat.message;

import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.FeedbackListActivity;
import android.core.compat.app.BaseActivity;

import model.Conversation;
import dao.MessageDao;

public class ConversationItem extends ChatItem {
    private Conversation source;
    private MessageItem lastMessage;

    public ConversationItem(Conversation source) {
        this.source = source;
        this.conversationId = source.getConversationId();
        this.type = source.getType();
        lastMessage = source.getLastMessage();
    }

    @Override
    public long getUpdateTime() {
        if (source == null)
            return 0;
        return source.getUpdateTime();
    }

    /**
     * Changes what getLastTime and getLastSummary report, and so where the row sorts.
     */
    public void setLastMessage(MessageItem lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnread() {
        return source.getUnread();
    }

    /**
     * Without a last message the time is 0, so the row sorts after every dated row in ChatItem's
     * order.
     */
    @Override
    public long getLastTime() {
        if (lastMessage == null)
            return 0;
        return lastMessage.getMessage().getTime();
    }

    @Override
    public String getName() {
        return source.getName();
    }

    @Override
    public String getAvatarUrl() {
        return source.getAvatarUrl();
    }

    @Override
    public String getLastSummary() {
        if (lastMessage == null)
            return "";
        return lastMessage.getSummary();
    }

    /**
     * For ordinary conversations the context must be a BaseActivity, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void openChat2(Context context) {
        // The "feedback_message" row that LoadDataService writes leads to the feedback threads.
        if ("feedback_message".equals(conversationId)) { context.startActivity(new Intent(context, FeedbackListActivity.class)); return; }
        ((BaseActivity)context).openChat(context, conversationId, source.getName(), type);
    }

    @Override
    public void clearUnread() {
        if (source != null) {
            source.clearUnread();
        }
    }

    @Override
    public void deleteConversation() {
        new MessageDao().deleteConversation(conversationId);
    }
}
