/*
 * Holds the views of one notification row, bound by xUtils from annotated ids: a RelativeLayout
 * container and title, connect, unread and time TextViews.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class NotificationHolder extends BaseViewHolder {

    @ViewInject(R.id.rlItem)
    public RelativeLayout rlItem;

    @ViewInject(R.id.tvTitle)
    public TextView tvTitle;

    @ViewInject(R.id.tvConnect)
    public TextView tvConnect;

    /**
     * Unread is a TextView, not an icon.
     */
    @ViewInject(R.id.tvUnread)
    public TextView tvUnread;

    @ViewInject(R.id.tvTime)
    public TextView tvTime;

    public NotificationHolder(View itemView) {
        super(itemView);
    }
}
