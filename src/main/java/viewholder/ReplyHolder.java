/*
 * Holds the views of one reply row, bound by xUtils from annotated ids: an image, name, reply text
 * and time, a second image and text pair under MT ids, and status icons.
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

public class ReplyHolder extends BaseViewHolder{

    @ViewInject(R.id.llItem)
    public LinearLayout llItem;

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    /**
     * Bound to the tvAgeAndCity id despite the tvUsername name.
     */
    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.tvReplyContent)
    public TextView tvReplyContent;

    @ViewInject(R.id.tvTime)
    public TextView tvTime;

    /**
     * sdvMTImage and tvMTConnect form a second image and text pair, separate from sdvImage and
     * tvReplyContent.
     */
    @ViewInject(R.id.sdvMTImage)
    public SimpleDraweeView sdvMTImage;

    @ViewInject(R.id.tvMTConnect)
    public TextView tvMTConnect;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.ivMember)
    public ImageView ivMember;

    @ViewInject(R.id.ivPraised)
    public ImageView ivPraised;

    @ViewInject(R.id.ivUnRead)
    public ImageView ivUnRead;

    public ReplyHolder(View itemView) {
        super(itemView);
    }
}
