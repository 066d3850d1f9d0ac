/*
 * Shows a chat's messages as list rows built from one row layout. getView inflates a row once,
 * keeps its views in a ViewHolder stored as the row's tag, and then asks the MessageItem at that
 * position to fill the holder, so each item decides which side and which views it uses. The
 * adapter itself wires two taps on every row. The peer avatar opens the profile of the chat
 * partner given to the constructor, and the failure mark sends that row's message again through
 * the ChatPresenter.
 */
package adapter;

import android.content.Context;
import android.core.compat.app.BaseActivity;
import android.core.compat.im.activity.ChatPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import java.util.List;

import app.chat.message.MessageItem;
import constant.MessageStatus;

/**
 * Rows of one chat. Each MessageItem draws itself into the row's bubble; the adapter adds the
 * taps on the peer's avatar (its profile) and on the failure mark (send again).
 */
public class ChatAdapter extends ArrayAdapter<MessageItem> {
    /**
     * Row layout inflated for each new row. It must contain the ids the ViewHolder looks up, at
     * least leftAvatar and sendFailIcon, which get listeners on every bind.
     */
    private final int layoutRes;
    /**
     * The chat partner's code, name and gender are the same for every row, and only the avatar tap
     * uses them.
     */
    private final String userCode;
    private final String userName;
    private final int gender;
    /**
     * Receives the messages sent again from the failure mark.
     */
    private final ChatPresenter presenter;

    public ChatAdapter(Context context, int layoutRes, String userCode, String userName, int gender,
                       List<MessageItem> items, ChatPresenter presenter) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
        this.userCode = userCode;
        this.userName = userName;
        this.gender = gender;
        this.presenter = presenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag, so inflation and id lookups happen
        // only for rows that are new.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageItem item = getItem(position);
        item.render(holder, getContext());
        // Listeners are set again on every bind, because a recycled row would otherwise keep the
        // handlers of the message it showed before. The profile opens for the adapter's userCode,
        // not for the message's sender, and the cast requires the adapter's context to be a
        // BaseActivity.
        holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).openUserProfilePage(userCode, userName, gender, false, -1, false);
            }
        });
        holder.sendFailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the status of this row's message to Sending, then passes that same
                // message object to the presenter to send again.
                item.getMessage().content.setStatus(MessageStatus.Sending.value());
                presenter.sendMessage(item.getMessage());
            }
        });
        return convertView;
    }

    /**
     * The views of one row (layout im_item_message): the time line, then either the peer's side
     * (avatar, bubble, hint, extra view) or the own side (bubble, hint, avatar, sending and
     * failure marks).
     */
    public static class ViewHolder {
        public TextView timeText;
        public TextView leftHint;
        public TextView rightHint;
        public View leftLayout;
        public View rightLayout;
        public View leftExtraView;
        public View sendFailIcon;
        public View sendingProgress;
        public SimpleDraweeView leftAvatar;
        public SimpleDraweeView rightAvatar;
        public RelativeLayout leftBubble;
        public RelativeLayout rightBubble;

        ViewHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.timeText);
            leftHint = (TextView) view.findViewById(R.id.leftHint);
            rightHint = (TextView) view.findViewById(R.id.rightHint);
            leftLayout = view.findViewById(R.id.leftLayout);
            rightLayout = view.findViewById(R.id.rightLayout);
            leftExtraView = view.findViewById(R.id.leftExtraView);
            sendFailIcon = view.findViewById(R.id.sendFailIcon);
            sendingProgress = view.findViewById(R.id.sendingProgress);
            leftAvatar = (SimpleDraweeView) view.findViewById(R.id.leftAvatar);
            rightAvatar = (SimpleDraweeView) view.findViewById(R.id.rightAvatar);
            leftBubble = (RelativeLayout) view.findViewById(R.id.leftBubble);
            rightBubble = (RelativeLayout) view.findViewById(R.id.rightBubble);
        }
    }
}
