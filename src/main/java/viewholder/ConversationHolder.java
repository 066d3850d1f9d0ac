/*
 * Holds the views of one conversation row, each bound by xUtils from its annotated id: a
 * container, an avatar, and name, last-message, time and unread TextViews.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class ConversationHolder extends BaseViewHolder{

    @ViewInject(R.id.item)
    public LinearLayout item;

    @ViewInject(R.id.avatar)
    public SimpleDraweeView avatar;

    @ViewInject(R.id.name)
    public TextView tvName;

    @ViewInject(R.id.last_message)
    public TextView lastMessage;

    @ViewInject(R.id.message_time)
    public TextView time;

    /**
     * A TextView, so any unread count is set as text.
     */
    @ViewInject(R.id.unread_num)
    public TextView unread;

    public ConversationHolder(View itemView) {
        super(itemView);
    }
}
