/*
 * Holds the views of one nearby-user tile, bound by xUtils from annotated ids: an image,
 * age-and-city and distance text, a picture count, a LikeButton and two badge icons.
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

public class NearbyUserHolder extends BaseViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvAgeAndCity;

    @ViewInject(R.id.tvDistance)
    public TextView tvDistance;

    /**
     * tvPicNum and llPicNum are separate fields, a TextView and a LinearLayout, each bound to its
     * own id.
     */
    @ViewInject(R.id.tvPicNum)
    public TextView tvPicNum;

    @ViewInject(R.id.ivLike)
    public LikeButton ivLike;

    @ViewInject(R.id.ivGold)
    public ImageView ivGold;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.llPicNum)
    public LinearLayout llPicNum;

    public NearbyUserHolder(View itemView) {
        super(itemView);
    }
}
