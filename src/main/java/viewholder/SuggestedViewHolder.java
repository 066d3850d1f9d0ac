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

/**
 * Views of one suggested-profile cell: photo with its cover overlay, the profile details, and the
 * like and pass buttons.
 */
public class SuggestedViewHolder extends BaseViewHolder {

    /**
     * Overlay over the cell, faded in for users who are not gold.
     */
    @ViewInject(R.id.viewBg)
    public View viewBg;

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.tvAddress)
    public TextView tvAddress;

    @ViewInject(R.id.tvGender)
    public TextView tvGender;

    @ViewInject(R.id.tvAge)
    public TextView tvAge;

    @ViewInject(R.id.tvDistance)
    public TextView tvDistance;

    @ViewInject(R.id.tvUsername)
    public TextView tvUsername;

    @ViewInject(R.id.tvPicNum)
    public TextView tvPicNum;

    @ViewInject(R.id.ivGold)
    public ImageView ivGold;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    /**
     * Container of tvPicNum, shown only when the profile has more than one image.
     */
    @ViewInject(R.id.llPicNum)
    public LinearLayout llPicNum;

    @ViewInject(R.id.ivLike)
    public LikeButton ivLike;

    @ViewInject(R.id.ivPass)
    public LikeButton ivPass;

    public SuggestedViewHolder(View itemView) {
        super(itemView);
    }
}
