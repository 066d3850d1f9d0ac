package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

/**
 * Views of one notification row.
 */
public class NotificationHolder extends BaseViewHolder {

    /**
     * Typed RelativeLayout here, while AlbumPhotoHolder binds rlItem as a plain View. The layout
     * this holder inflates must supply a RelativeLayout.
     */
    @ViewInject(R.ViewId.rlItem)
    public RelativeLayout rlItem;

    @ViewInject(R.ViewId.tvTitle)
    public TextView tvTitle;

    @ViewInject(R.ViewId.tvConnect)
    public TextView tvConnect;

    @ViewInject(R.ViewId.tvUnread)
    public TextView tvUnread;

    @ViewInject(R.ViewId.tvTime)
    public TextView tvTime;

    public NotificationHolder(View itemView) {
        super(itemView);
    }
}
