/*
 * Placeholder message item that draws nothing into its holder and does nothing on click.
 */
package app.chat.message;

import android.content.Context;

import adapter.ChatAdapter;
import model.ChatMessage;

public class BlankMessage extends MessageItem {
    private String typeName;
    private final int viewType = 14;

    public BlankMessage(ChatMessage msg )
    {
        typeName = getClass().getSimpleName();
        message = msg;
    }

    @Override
    public String getSummary()
    {
        // When this is a conversation's last message, this null summary is what
        // ConversationItem.getLastSummary returns.
        return null;
    }

    @Override
    public void onClick2()
    {

    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context)
    {

    }
}
