package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.core.compat.view.likeview.LikeButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

/**
 * Views of one moment item. Two nested RecyclerViews, rvImages and rvPraiseList, each need their
 * own adapter and layout manager before they show anything.
 */
public class MomentHolder extends BaseViewHolder {

    @ViewInject(R.ViewId.rlItemMoment)
    public RelativeLayout rlItemMoment;

    @ViewInject(R.ViewId.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.ViewId.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.ViewId.ivMember)
    public ImageView ivMember;

    /**
     * Filled from the tvAgeAndCity view despite its name.
     */
    @ViewInject(R.ViewId.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.ViewId.tvGender)
    public TextView tvGender;

    @ViewInject(R.ViewId.tvDetail)
    public TextView tvDetail;

    @ViewInject(R.ViewId.tvTime)
    public TextView tvTime;

    /**
     * ivMenu and ivDelete are separate views, so either can be shown alone.
     */
    @ViewInject(R.ViewId.ivMenu)
    public ImageView ivMenu;

    @ViewInject(R.ViewId.ivDelete)
    public ImageView ivDelete;

    @ViewInject(R.ViewId.llItemMomentContent)
    public LinearLayout llItemMomentContent;

    /**
     * llPass groups ivPass and tvPass, so the group can be toggled as one.
     */
    @ViewInject(R.ViewId.llPass)
    public LinearLayout llPass;

    @ViewInject(R.ViewId.ivPass)
    public ImageView ivPass;

    @ViewInject(R.ViewId.tvPass)
    public TextView tvPass;

    @ViewInject(R.ViewId.rvImages)
    public RecyclerView rvImages;

    @ViewInject(R.ViewId.tvContent)
    public TextView tvContent;

    @ViewInject(R.ViewId.rvPraiseList)
    public RecyclerView rvPraiseList;

    /**
     * Typed LikeButton, unlike the ImageView fields around it. The layout view under ivPraise must
     * match.
     */
    @ViewInject(R.ViewId.ivPraise)
    public LikeButton ivPraise;

    @ViewInject(R.ViewId.tvPraiseNum)
    public TextView tvPraiseNum;

    @ViewInject(R.ViewId.ivMessage)
    public ImageView ivMessage;

    public MomentHolder(View itemView) {
        super(itemView);
    }
}
