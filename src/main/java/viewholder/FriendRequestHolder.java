/*
 * Holds the views of one friend-request row, bound by xUtils from the annotated ids: an avatar;
 * name, detail and gender text; status icons; and a set of action and state labels.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class FriendRequestHolder extends BaseViewHolder {

    @ViewInject(R.id.ll_item)
    public LinearLayout ll_item;

    @ViewInject(R.id.civ_headimg)
    public SimpleDraweeView civ_headimg;

    @ViewInject(R.id.tv_username)
    public TextView tv_username;

    @ViewInject(R.id.tv_detail)
    public TextView tv_detail;

    @ViewInject(R.id.tv_gender)
    public TextView tv_gender;

    /**
     * tvAccept, tvDecline, tvAccepted, tvDeclined and tvRevoke are five separate TextViews, each
     * with its own id, and none is derived from another here.
     */
    @ViewInject(R.id.tvAccept)
    public TextView tvAccept;

    @ViewInject(R.id.tvDecline)
    public TextView tvDecline;

    @ViewInject(R.id.tvAccepted)
    public TextView tvAccepted;

    @ViewInject(R.id.tvDeclined)
    public TextView tvDeclined;

    @ViewInject(R.id.tvRevoke)
    public TextView tvRevoke;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.ivUnRead)
    public ImageView ivUnRead;

    @ViewInject(R.id.iv_member)
    public ImageView iv_member;

    public FriendRequestHolder(View itemView) {
        super(itemView);
    }
}
