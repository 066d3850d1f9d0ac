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
 * Views of one reply row, including a second image and text view under the sdvMTImage and
 * tvMTConnect ids.
 */
public class ReplyHolder extends BaseViewHolder{

    @ViewInject(R.ViewId.llItem)
    public LinearLayout llItem;

    @ViewInject(R.ViewId.sdvImage)
    public SimpleDraweeView sdvImage;

    /**
     * Filled from the tvAgeAndCity view despite the field name.
     */
    @ViewInject(R.ViewId.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.ViewId.tvReplyContent)
    public TextView tvReplyContent;

    @ViewInject(R.ViewId.tvTime)
    public TextView tvTime;

    /**
     * A separate drawee from sdvImage, so both images can load independently.
     */
    @ViewInject(R.ViewId.sdvMTImage)
    public SimpleDraweeView sdvMTImage;

    @ViewInject(R.ViewId.tvMTConnect)
    public TextView tvMTConnect;

    @ViewInject(R.ViewId.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.ViewId.ivMember)
    public ImageView ivMember;

    /**
     * ivPraised is an ImageView here. MomentHolder binds ivPraise as a LikeButton, so the two ids
     * are separate.
     */
    @ViewInject(R.ViewId.ivPraised)
    public ImageView ivPraised;

    @ViewInject(R.ViewId.ivUnRead)
    public ImageView ivUnRead;

    public ReplyHolder(View itemView) {
        super(itemView);
    }
}
