/*
 * Binds each nearby user to a browse card. The card has a rounded head image that opens the
 * profile, the distance from the current user, gold and verified markers, age and city text, a
 * photo count and a like button. bindLike is public static and uses only its two arguments, so it
 * can be applied to any LikeButton and NearUserBean. The distance step reads App.getCurrentUser()
 * without a null check, so a current user must exist while this list is bound.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.NearUserBean;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.likeview.LikeButton;
import android.core.compat.view.likeview.OnLikeListener;
import android.text.TextUtils;

import app.util.AddressUtil;
import app.util.FrescoImageLoader;
import app.util.MiscUtils;
import androidx.core.content.ContextCompat;
import viewholder.NearbyUserHolder;

import com.telritix.hookupsapp.R;

import java.util.List;

public class BrowseUserAdapter extends BaseListAdapter<NearUserBean, NearbyUserHolder> {

    Context activityContext;

    public BrowseUserAdapter(Context context, List<NearUserBean> list) {
        super(context, list);
        this.activityContext = context;
    }

    @Override
    protected void bindItem(NearbyUserHolder viewHolder, final NearUserBean item, final int position) {

        FrescoImageLoader.loadRoundedUrlImage(viewHolder.sdvImage, item.getHeadimage(), item.getGender());

        viewHolder.sdvImage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, position, false);
            }
        });

        // Distance compares the current user's longitude and latitude against the item's. An empty
        // label hides the distance view instead of showing blank text.
        String distanceStr = MiscUtils.distanceLabel(App.getCurrentUser().getLongitude(),
                App.getCurrentUser().getLatitude(),
                item.getLongitude(),
                item.getLatitude());

        if (!TextUtils.isEmpty(distanceStr)) {
            viewHolder.tvDistance.setText(distanceStr);
            viewHolder.tvDistance.setVisibility(android.view.View.VISIBLE);
        } else {
            viewHolder.tvDistance.setVisibility(android.view.View.GONE);
        }

        // Gold users get the gold icon and gold text colour. Colours here are resolved from the
        // application instance, not the activity.
        if (item.getIsgold() == 1) {
            viewHolder.ivGold.setVisibility(android.view.View.VISIBLE);
            viewHolder.tvAgeAndCity.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            viewHolder.ivGold.setVisibility(android.view.View.GONE);
            viewHolder.tvAgeAndCity.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_browse));
        }

        if (item.getVerifystate() == 2) {
            viewHolder.ivVerified.setVisibility(android.view.View.VISIBLE);
        } else {
            viewHolder.ivVerified.setVisibility(android.view.View.GONE);
        }


        viewHolder.tvAgeAndCity.setText(AddressUtil.getUserDetail(item));

        // The photo count shows only for more than one image: a list of 3 shows "3", while a
        // single image, an empty list or null hides the badge.
        if (item.getRTimages() != null && item.getRTimages().size() > 1) {
            viewHolder.llPicNum.setVisibility(android.view.View.VISIBLE);
            viewHolder.tvPicNum.setText(item.getRTimages().size() + "");
        } else {
            viewHolder.llPicNum.setVisibility(android.view.View.GONE);
        }


        // The like button is optional in the holder and is bound only when present.
        if (viewHolder.ivLike != null) {
            bindLike(viewHolder.ivLike, item);
        }
    }

    /**
     * A like from a list is one-way: the button shows the item's like and is enabled only while
     * getMylike is 0.
     */
    public static void bindLike(final LikeButton ivLike, final NearUserBean item) {
        // Both the liked and the enabled state come from getMylike(): 1 gives liked and disabled,
        // 0 gives unliked and enabled, and any other value gives unliked and disabled.
        ivLike.setLiked(item.getMylike() == 1);

        ivLike.setEnabled(item.getMylike() == 0);

        ivLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // This guards against a second like on a bean already marked liked, since the
                // listener stays attached after the button is disabled.
                if (item.getMylike() == 1) {
                    return;
                }

                // The bean is marked liked before the service starts, so a rebind of this row
                // shows it liked and disabled.
                item.setMylike(1);
                ServiceStarter.startLikeWithComment(3, item.getUsercode(), item.getNickname(), item.getHeadimage(), item.getGender());

                ivLike.setEnabled(false);
            }

            // Unliking does nothing; once liked the button is disabled, so a like cannot be undone
            // from the list.
            @Override
            public void unLiked(LikeButton likeButton) {

            }
        });
    }

    @Override
    protected NearbyUserHolder createViewHolder(android.view.View itemView) {
        return new NearbyUserHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_browse_list;
    }
}
