/*
 * Holds the views of one like-list row, bound by xUtils from annotated ids: an avatar, a message
 * icon, name, detail and gender text, a LikeButton and status icons.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.core.compat.view.likeview.LikeButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class LikeItemHolder extends BaseViewHolder {

    @ViewInject(R.id.ite_like_ll_item)
    public LinearLayout ite_like_ll_item;

    @ViewInject(R.id.ite_like_civ_headimg)
    public SimpleDraweeView ite_like_civ_headimg;

    @ViewInject(R.id.ite_like_iv_send_message)
    public ImageView ite_like_iv_send_message;

    @ViewInject(R.id.ite_like_tv_username)
    public TextView ite_like_tv_username;

    /**
     * Several ite_like_* fields point at short shared ids such as tvDetail, tvGender and ivMember,
     * so the field name does not give the layout id.
     */
    @ViewInject(R.id.tvDetail)
    public TextView ite_like_tv_user_detail;

    @ViewInject(R.id.tvGender)
    public TextView ite_like_tv_gender;

    /**
     * A LikeButton from the compat likeview package, not a plain ImageView.
     */
    @ViewInject(R.id.ivLike)
    public LikeButton ivLike;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.ivUnRead)
    public ImageView ivUnRead;

    @ViewInject(R.id.ivMember)
    public ImageView ite_like_iv_member;

    public LikeItemHolder(View itemView) {
        super(itemView);
    }
}
