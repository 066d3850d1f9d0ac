package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

/**
 * Views of one friend-request row. The ids here use snake_case and differ from the camelCase ids
 * shared by other holders.
 */
public class FriendRequestHolder extends BaseViewHolder {

    @ViewInject(R.ViewId.ll_item)
    public LinearLayout ll_item;

    @ViewInject(R.ViewId.civ_headimg)
    public SimpleDraweeView civ_headimg;

    @ViewInject(R.ViewId.tv_username)
    public TextView tv_username;

    @ViewInject(R.ViewId.tv_detail)
    public TextView tv_detail;

    @ViewInject(R.ViewId.tv_gender)
    public TextView tv_gender;

    /**
     * Accept, Decline, Accepted, Declined and Revoke are five separate views, so their visibility
     * must be set together.
     */
    @ViewInject(R.ViewId.tvAccept)
    public TextView tvAccept;

    @ViewInject(R.ViewId.tvDecline)
    public TextView tvDecline;

    @ViewInject(R.ViewId.tvAccepted)
    public TextView tvAccepted;

    @ViewInject(R.ViewId.tvDeclined)
    public TextView tvDeclined;

    @ViewInject(R.ViewId.tvRevoke)
    public TextView tvRevoke;

    @ViewInject(R.ViewId.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.ViewId.ivUnRead)
    public ImageView ivUnRead;

    /**
     * Bound to iv_member, not the ivMember id used by other holders.
     */
    @ViewInject(R.ViewId.iv_member)
    public ImageView iv_member;

    public FriendRequestHolder(View itemView) {
        super(itemView);
    }
}
