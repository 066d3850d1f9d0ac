/*
 * Base for chat bubbles: each subclass wraps one ChatMessage and draws it in render, usually by
 * calling clearBubble, adding views to the bubble that bindBubble returns, and then calling
 * updateSendState. Each bindBubble call also lays out the shared parts of the row, namely the time
 * label, hint, side and avatar. It uses showTime from updateShowTime and the hint from setHint, so
 * both must be set before rendering. Items sort oldest first by message time.
 */
package app.chat.message;

import android.content.Context;
import android.core.compat.app.App;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AddressUtil;
import app.util.FrescoImageLoader;

import app.util.TimeFormatter;
import constant.MessageStatus;
import adapter.ChatAdapter;
import dispatch.MessageDispatcher;
import model.ChatMessage;

public abstract class MessageItem implements Comparable {
    protected final String label = "Message";
    private boolean showTime;
    private String hint;
    /**
     * Subclass constructors assign this directly, and every accessor here dereferences it, so it
     * must be set before any other call.
     */
    ChatMessage  message;

    /**
     * Binds the message content into the bubble of the given holder.
     */
    public abstract void render(ChatAdapter.ViewHolder holder, Context context);

    public abstract String getSummary();

    public abstract void onClick2();

    protected void clearBubble(ChatAdapter.ViewHolder holder) {
        // Clears both the views and the click listener so a reused holder keeps nothing from the
        // item it showed before; each bindBubble call also reapplies the time, hint and avatar.
        bindBubble(holder).removeAllViews();
        bindBubble(holder).setOnClickListener(null);
    }

    public RelativeLayout bindBubble(ChatAdapter.ViewHolder holder) {
        holder.timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.timeText.setText(TimeFormatter.format(message.getTime()));
        bindStatusText(holder);
        // Own messages use the right layout with the current user's avatar. Others use the left
        // layout with the sender's avatar and gender, so the sender must be non-null.
        if (isSelf()) {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadUrlWithRadius(holder.rightAvatar,
                    AddressUtil.getHeadImageUrl(), App.getCurrentUser().getGender());
            return holder.rightBubble;
        } else {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftExtraView.setVisibility(View.GONE);
            FrescoImageLoader.loadUrlWithRadius(holder.leftAvatar,
                    message.getSender().getAvatarUrl(), message.getSender().getGender());
            return holder.leftBubble;
        }
    }

    /**
     * The hint shows on the same side as the bubble; a null or empty hint hides it.
     */
    private void bindStatusText(ChatAdapter.ViewHolder holder) {
        if (isSelf()) {
            if(hint!=null&&!hint.equals("")) {
                holder.rightHint.setVisibility(View.VISIBLE);
                holder.rightHint.setText(hint);
            }else {
                holder.rightHint.setVisibility(View.GONE);
            }
        }else {
            if(hint!=null&&!hint.equals("")) {
                holder.leftHint.setVisibility(View.VISIBLE);
                holder.leftHint.setText(hint);
            }else {
                holder.leftHint.setVisibility(View.GONE);
            }
        }
    }

    public ChatMessage getMessage() {
        return message;
    }

    /**
     * Messages compare by message id. An empty message id equals only the same instance. A
     * non-MessageItem argument throws ClassCastException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        MessageItem other = (MessageItem) obj;
        if (!TextUtils.isEmpty(message.getMessageId()))
            return message.getMessageId().equals(other.message.getMessageId());
        return false;
    }

    public String getPeerId() {
        return message.getPeerId();
    }

    public long getTime() {
        return message.getTime();
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFail() {
        return message.getStatus() == MessageStatus.SendFail.value();
    }

    /**
     * Sends the message again through its conversation.
     */
    public void retry() {
        // The status is reset first, so the message is re-added to its conversation and dispatched
        // with Sending status.
        message.content.setStatus(MessageStatus.Sending.value());
        message.getConversation().addMessage(message);
        MessageDispatcher.getInstance().dispatch(message, false);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Shows the time label when there is no previous message or this one
     * came more than 30 seconds after it.
     */
    public void updateShowTime(ChatMessage last) {
        // With the previous message at 1000 ms and this one at 32000 ms, the gap is 31000, so the
        // time shows; a gap of exactly 30000 hides it.
        if (last == null || message.getTime() - last.getTime() > 30 * 1000) {
            showTime = true;
        } else {
            showTime = false;
        }
    }

    /**
     * Any status other than Sending, SendSucc and SendFail leaves both indicators as they were;
     * SendFail also hides the left layout.
     */
    public void updateSendState(ChatAdapter.ViewHolder holder) {
        if (message.getStatus() == MessageStatus.Sending.value()) {
            holder.sendFailIcon.setVisibility(View.GONE);
            holder.sendingProgress.setVisibility(View.VISIBLE);
        } else if (message.getStatus() == MessageStatus.SendSucc.value()) {
            holder.sendFailIcon.setVisibility(View.GONE);
            holder.sendingProgress.setVisibility(View.GONE);
        } else if (message.getStatus() == MessageStatus.SendFail.value()) {
            holder.sendFailIcon.setVisibility(View.VISIBLE);
            holder.sendingProgress.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int compareTo(Object another) {
        if (!(another instanceof MessageItem))
            throw new ClassCastException();

        // This minus other gives ascending order: a message at 1000 ms sorts before one at 2000
        // ms, the reverse of ChatItem.
        long delta = ((MessageItem) another).getTime() - this.getTime();
        if(delta > 0)
            return -1;
        else if (delta < 0)
            return 1;
        return 0;
    }
}
