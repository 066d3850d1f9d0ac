/*
 * Binds each ChatItem to a conversation row showing name, last message, time, avatar and unread
 * badge. A tap clears the unread count and opens the chat; a long press asks for confirmation,
 * then deletes the conversation, refreshes the app-wide unread count and reports the conversation
 * id to an optional listener. The adapter does not take the row out of its own list; the listener
 * owner has to.
 */
package j;

import android.content.Context;
import android.core.compat.app.BaseListAdapter;
import android.text.TextUtils;
import android.view.View;

import com.telritix.hookupsapp.R;

import java.util.List;

import android.core.compat.dialog.SweetAlertDialog;

import app.chat.message.ChatItem;
import app.chat.message.ConversationItem;
import app.util.FrescoImageLoader;
import app.util.TimeFormatter;
import c0.ImUnreadManager;
import viewholder.ConversationHolder;

/**
 * Rows of the conversation list; a tap opens the chat, a long press offers to delete it.
 */
public class ConversationAdapter extends BaseListAdapter<ChatItem, ConversationHolder> {

    /**
     * Told the id of a conversation the user deleted.
     */
    public interface OnRemoveListener {
        void onRemove(String conversationId);
    }

    /**
     * Optional; null means deletions are not reported.
     */
    private OnRemoveListener removeListener;

    public ConversationAdapter(Context context, List<ChatItem> items) {
        super(context, items);
    }

    @Override
    protected ConversationHolder createViewHolder(View itemView) {
        return new ConversationHolder(itemView);
    }

    @Override
    protected void bindItem(ConversationHolder holder, final ChatItem item, int position) {
        if (item == null) {
            return;
        }
        // Falls back to the conversation id when the item has no name, so the row is never blank.
        holder.tvName.setText(TextUtils.isEmpty(item.getName()) ? item.getConversationId() : item.getName());
        holder.lastMessage.setText(item.getLastSummary() == null ? "" : item.getLastSummary());
        // A time of 0 or less means no last message time, so the field is emptied rather than
        // formatted.
        holder.time.setText(item.getLastTime() > 0 ? TimeFormatter.format(item.getLastTime()) : "");
        FrescoImageLoader.loadUrlWithRadius(holder.avatar, item.getAvatarUrl(), 0);
        // Only ConversationItem tracks unread counts; any other ChatItem counts as 0 and hides the
        // badge.
        int unread = item instanceof ConversationItem ? ((ConversationItem) item).getUnread() : 0;
        if (unread > 0) {
            // Caps the badge text: 42 shows "42", 150 shows "99+".
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unread is cleared before the chat opens, so the badge is already gone when the
                // user returns to the list.
                item.clearUnread();
                item.openChat2(context);
            }
        });
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new SweetAlertDialog(context, 3)
                        .setTitleText(R.string.remove_title)
                        .setConfirmButtonText(R.string.chat_del)
                        .setCancelButtonText(R.string.dialog_cancel)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onSweetClick(SweetAlertDialog dialog) {
                                item.deleteConversation();
                                // Runs after the delete, so the total no longer counts the removed
                                // conversation's unread messages.
                                ImUnreadManager.getInstance().refreshUnread();
                                if (removeListener != null) {
                                    removeListener.onRemove(item.getConversationId());
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the tap listener does not also open
                // the chat.
                return true;
            }
        });
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_conversation;
    }
}
