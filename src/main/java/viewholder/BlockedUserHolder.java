/*
 * Holds the views of one blocked-user row, each field bound by xUtils to the layout id in its
 * annotation.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class BlockedUserHolder extends BaseViewHolder {

    @ViewInject(R.id.llItem)
    public LinearLayout llItem;

    @ViewInject(R.id.sdvHeadimg)
    public SimpleDraweeView sdvHeadimg;

    /**
     * Bound to the tvAgeAndCity id even though the field is named tvUsername.
     */
    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.tvDetail)
    public TextView tvDetail;

    @ViewInject(R.id.tvGender)
    public TextView tvGender;

    /**
     * This is a Button, not an ImageView, despite the iv prefix; casting it to ImageView would
     * fail.
     */
    @ViewInject(R.id.ivUnBlock)
    public Button ivUnBlock;

    @ViewInject(R.id.ivVerified)
    public ImageView ivVerified;

    @ViewInject(R.id.ivMember)
    public ImageView ivMember;

    public BlockedUserHolder(View itemView) {
        super(itemView);
    }
}
