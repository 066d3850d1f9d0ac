/*
 * Holds the views of one moment entry, bound by xUtils from the ids in its annotations. These are
 * the author image and badges, name, gender, detail and time text, menu and delete icons, a
 * pass-status group and the text content. It also holds two nested lists and the praise and
 * message controls.
 */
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

public class MomentHolder extends BaseViewHolder {

    @ViewInject(R.id.rlItemMoment)
    public RelativeLayout rlItemMoment;

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.ivMember)
    public ImageView ivMember;

    /**
     * Bound to the tvAgeAndCity id although the field is named tvUsername.
     */
    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.tvGender)
    public TextView tvGender;

    @ViewInject(R.id.tvDetail)
    public TextView tvDetail;

    @ViewInject(R.id.tvTime)
    public TextView tvTime;

    @ViewInject(R.id.ivMenu)
    public ImageView ivMenu;

    @ViewInject(R.id.ivDelete)
    public ImageView ivDelete;

    @ViewInject(R.id.llItemMomentContent)
    public LinearLayout llItemMomentContent;

    @ViewInject(R.id.llPass)
    public LinearLayout llPass;

    @ViewInject(R.id.ivPass)
    public ImageView ivPass;

    @ViewInject(R.id.tvPass)
    public TextView tvPass;

    /**
     * rvImages and rvPraiseList are nested RecyclerViews; like any RecyclerView they show no rows
     * until given an adapter, which this holder does not set.
     */
    @ViewInject(R.id.rvImages)
    public RecyclerView rvImages;

    @ViewInject(R.id.tvContent)
    public TextView tvContent;

    @ViewInject(R.id.rvPraiseList)
    public RecyclerView rvPraiseList;

    /**
     * A LikeButton; the praise count is in the separate tvPraiseNum field.
     */
    @ViewInject(R.id.ivPraise)
    public LikeButton ivPraise;

    @ViewInject(R.id.tvPraiseNum)
    public TextView tvPraiseNum;

    @ViewInject(R.id.ivMessage)
    public ImageView ivMessage;

    public MomentHolder(View itemView) {
        super(itemView);
    }
}
