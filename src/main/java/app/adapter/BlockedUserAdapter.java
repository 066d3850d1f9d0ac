/*
 * Binds each blocked user to a row with nickname, gender label, detail text and head image. The
 * row shows a member icon and gold name colour when getIsgold() is 1, and a verified badge when
 * getVerifystate() is 2. Tapping the row opens that user's profile through BaseActivity. Tapping
 * the unblock icon passes the row position and user code to BlockedListActivity.unBlock, so the
 * context must be usable as both of those types.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.activity.BlockedListActivity;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.NearUserBean;

import app.util.AddressUtil;
import app.util.FrescoImageLoader;
import androidx.core.content.ContextCompat;
import viewholder.BlockedUserHolder;
import dict.DictUtil;

import com.telritix.hookupsapp.R;

import java.util.List;

public class BlockedUserAdapter extends BaseListAdapter<NearUserBean, BlockedUserHolder> {

    /**
     * Holds the context passed in, for the casts to BaseActivity and BlockedListActivity in the
     * click handlers.
     */
    Context activityContext;

    public BlockedUserAdapter(Context context, List<NearUserBean> list) {
        super(context, list);
        this.activityContext = context;
    }

    @Override
    protected void bindItem(BlockedUserHolder viewHolder, final NearUserBean item, final int position) {

        // The gender code, converted to a string key, is looked up through DictUtil to get the
        // displayed label.
        String genderStr = DictUtil.getDictValue(1001, "" + item.getGender());

        viewHolder.tvUsername.setText(item.getNickname());
        viewHolder.tvGender.setText(genderStr);
        viewHolder.tvDetail.setText(AddressUtil.getUserDetail(item));

        FrescoImageLoader.loadUrlWithRadius(viewHolder.sdvHeadimg, item.getHeadimage(), item.getGender());

        // Both branches set visibility and text colour, so a recycled row never keeps the previous
        // user's gold styling.
        if (item.getIsgold() == 1) {
            viewHolder.ivMember.setVisibility(android.view.View.VISIBLE);
            viewHolder.tvUsername.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color_gold));
        } else {
            viewHolder.ivMember.setVisibility(android.view.View.GONE);
            viewHolder.tvUsername.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color));
        }

        if (item.getVerifystate() == 2) {
            viewHolder.ivVerified.setVisibility(android.view.View.VISIBLE);
        } else {
            viewHolder.ivVerified.setVisibility(android.view.View.GONE);
        }

        viewHolder.llItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), false, -1, false);
            }
        });

        // Position and user code are captured at bind time and passed to the activity as they were
        // then.
        viewHolder.ivUnBlock.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                ((BlockedListActivity) activityContext).unBlock(position, item.getUsercode());
            }
        });
    }

    @Override
    protected BlockedUserHolder createViewHolder(android.view.View itemView) {
        return new BlockedUserHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_blocked;
    }
}
