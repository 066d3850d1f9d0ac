package adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.SuggestedProfileBean;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.adapter.BrowseUserAdapter;
import app.page.PageManager;
import app.util.AddressUtil;
import app.util.FrescoImageLoader;
import app.util.MiscUtils;

import com.telritix.hookupsapp.R;

import java.util.List;

import dict.DictUtil;
import viewholder.SuggestedViewHolder;

/**
 * Grid of users open to a hookup (HookupFragment). Cells use the suggested-profile layout. Opening
 * a profile requires gold, so HookupFragment rebinds the list after an upgrade. A like is one-way
 * and keeps the user in the list; there is no pass here.
 */
public class HookupListAdapter extends BaseListAdapter<SuggestedProfileBean, SuggestedViewHolder> {

    public HookupListAdapter(Context context, List<SuggestedProfileBean> items) {
        super(context, items);
    }

    @Override
    protected void bindItem(final SuggestedViewHolder holder, final SuggestedProfileBean item, final int position) {
        holder.viewBg.setVisibility(View.GONE);
        holder.ivPass.setVisibility(View.GONE);

        FrescoImageLoader.loadRoundedUrlImage(holder.sdvImage, item.getHeadimage(), item.getGender());
        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be a BaseActivity for this cast. Users who are not gold are sent to
                // the payment page.
                if (App.getCurrentUser().getIsgold() == 1) {
                    ((BaseActivity) context).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, position, false);
                } else {
                    PageManager.getInstance().openPayment(context);
                }
            }
        });

        String address = AddressUtil.formatAddress(item);
        if (!TextUtils.isEmpty(address)) {
            holder.tvAddress.setText(address);
            holder.tvAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAddress.setVisibility(View.GONE);
        }

        holder.tvGender.setText(DictUtil.getDictValue(1001, "" + item.getGender()));
        holder.tvAge.setText(item.getAge() + "");
        String distance = MiscUtils.distanceLabel(App.getCurrentUser().getLongitude(), App.getCurrentUser().getLatitude(), item.getLongitude(), item.getLatitude());
        if (!TextUtils.isEmpty(distance)) {
            holder.tvDistance.setText(distance);
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }

        if (item.getIsgold() == 1) {
            holder.ivGold.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
            holder.tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            holder.ivGold.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            holder.tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
        }

        if (item.getVerifystate() == 2) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }
        // The trailing comma separates the name from the age shown next to it.
        holder.tvUsername.setText(item.getNickname() + ",");

        // The picture count appears only when there is more than one image.
        if (item.getRTimages() != null && item.getRTimages().size() > 1) {
            holder.llPicNum.setVisibility(View.VISIBLE);
            holder.tvPicNum.setText(item.getRTimages().size() + "");
        } else {
            holder.llPicNum.setVisibility(View.GONE);
        }

        BrowseUserAdapter.bindLike(holder.ivLike, item);
    }

    @Override
    protected SuggestedViewHolder createViewHolder(View itemView) {
        return new SuggestedViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_suggested_list;
    }
}
