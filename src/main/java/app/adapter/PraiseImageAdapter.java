/*
 * Shows avatar thumbnails of users who praised something; an entry with an empty nickname is drawn
 * as a "more" icon instead. Tapping the more icon, or any avatar other than the current user's
 * own, opens MomentDetailsActivity. Each launch carries the same three extras, taken from the
 * constructor and from setDetailEnabled. The extras are read at tap time, so calling
 * setDetailEnabled after binding still changes the next launch.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.MomentDetailsActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.MomentsPraisesBean;
import android.text.TextUtils;
import android.view.View;

import app.common.IntentKeys;
import app.util.FrescoImageLoader;

import com.telritix.hookupsapp.R;

import viewholder.ImageHolder;

import java.util.List;

public class PraiseImageAdapter extends BaseListAdapter<MomentsPraisesBean,ImageHolder> {

    /**
     * Sent under PROFILE_BASIC_FROM_KEY on every launch; stays false unless setDetailEnabled
     * changes it.
     */
    private boolean detailEnabled=false;
    private String extraText;
    /**
     * Sent under SELECT_KEY_KEY; fixed by the constructor.
     */
    private int extraId;
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_praise_image;
    }

    public PraiseImageAdapter(Context context, List<MomentsPraisesBean> items, int id, String extraText) {
        super(context, items);
        this.extraText = extraText;
        this.extraId = id;
    }

    /**
     * Only returns the base count, so no extra cell is added for the more icon; it must already be
     * an entry in the list.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected ImageHolder createViewHolder(View convertView) {
        return new ImageHolder(convertView);
    }

    @Override
    protected void bindItem(ImageHolder holder, final MomentsPraisesBean item, int position) {
        // TextUtils.isEmpty counts both null and "" as empty, so either turns the entry into the
        // more icon with no user attached.
        if (TextUtils.isEmpty(item.getNickname())) {
            FrescoImageLoader.loadResourceImage(holder.sdvImage, R.drawable.icon_more);
            holder.sdvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MomentDetailsActivity.class);
                    intent.putExtra(IntentKeys.SELECT_KEY_KEY, extraId);
                    intent.putExtra(IntentKeys.PROFILE_BASIC_FROM_KEY, detailEnabled);
                    intent.putExtra(IntentKeys.DATA_KEY, extraText);
                    context.startActivity(intent);
                }
            });
        } else {
            FrescoImageLoader.loadUrlWithRadius(holder.sdvImage, item.getHeadimage(), item.getGender());
            holder.sdvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar tap does nothing when the usercode equals the current user's, so
                    // users never open details from their own avatar.
                    if (!item.getUsercode().equals(App.getCurrentUser().getUsercode())) {
                        Intent intent = new Intent(context, MomentDetailsActivity.class);
                        intent.putExtra(IntentKeys.SELECT_KEY_KEY, extraId);
                        intent.putExtra(IntentKeys.PROFILE_BASIC_FROM_KEY, detailEnabled);
                        intent.putExtra(IntentKeys.DATA_KEY, extraText);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public void setDetailEnabled(boolean detailEnabled) {
        this.detailEnabled = detailEnabled;
    }
}
