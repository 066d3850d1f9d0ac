/*
 * Base for rows in the conversation list: subclasses supply name, avatar, last summary and times,
 * and say how to open, clear or delete the chat. Items sort newest first by getLastTime, and they
 * count as equal when they are the same class with the same conversation id.
 */
package app.chat.message;

import android.content.Context;
import android.text.TextUtils;

public abstract class ChatItem implements Comparable {
    protected String conversationId;
    protected int type;

    public int getType() {
        return type;
    }

    @Override
    public int compareTo(Object another) {
        if (!(another instanceof ChatItem))
            throw new ClassCastException();

        // Other minus this gives descending order: an item at 2000 ms sorts before one at 1000 ms.
        long delta = ((ChatItem) another).getLastTime() - this.getLastTime();
        if(delta>0)
            return 1;
        else if (delta<0)
            return -1;
        return 0;
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Different classes never match, and an empty or null id matches only the same instance.
        if (obj == null || getClass() != obj.getClass())
            return false;
        else if(TextUtils.isEmpty(conversationId))
            return false;

        ChatItem other = (ChatItem) obj;
        return conversationId.equals(other.getConversationId());
    }

    public abstract String getAvatarUrl();
    public abstract String getLastSummary();
    public abstract long getLastTime();

    public abstract long getUpdateTime();

    public abstract String getName();

    public abstract void openChat2(Context context);

    public abstract void clearUnread();

    public abstract void deleteConversation();
}
