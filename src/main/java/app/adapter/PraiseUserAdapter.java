/*
 * Fills contact-style rows for users who liked something, with name, gender text, age and place,
 * avatar, badges and a like button. Tapping another user's row opens their profile when the
 * current user has gold status, and otherwise opens the payment page. The current user's own row
 * ignores taps and hides the like button. Liking sends the like through ServiceStarter and sets
 * the item's mylike flag, so a rebind keeps the button filled and disabled.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.MomentsPraisesBean;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.likeview.LikeButton;
import android.core.compat.view.likeview.OnLikeListener;
import android.view.View;

import app.util.FrescoImageLoader;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;
import viewholder.LikeItemHolder;
import dict.DictUtil;
import app.page.PageManager;

import java.util.List;

public class PraiseUserAdapter extends BaseListAdapter<MomentsPraisesBean, LikeItemHolder> {

    /**
     * Used to resolve colors and cast to BaseActivity on row taps, so the context passed in must
     * be a BaseActivity.
     */
    Context activityContext;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_contact;
    }


    public PraiseUserAdapter(Context context, List<MomentsPraisesBean> items) {
        super(context, items);

        activityContext = context;
    }


    @Override
    protected LikeItemHolder createViewHolder(View convertView) {
        return new LikeItemHolder(convertView);
    }

    @Override
    protected void bindItem(LikeItemHolder itemHolder, final MomentsPraisesBean item, int position) {

        // The gender code is made a string, e.g. 2 becomes "2", and looked up in dictionary 1001
        // for its display text.
        String genderName = DictUtil.getDictValue(1001, item.getGender() + "");

        itemHolder.ite_like_tv_username.setText(item.getNickname());//用户呢称
        itemHolder.ite_like_tv_gender.setText(genderName);//性别
        // Produces text like "25 . City, State, Country" by string concatenation.
        itemHolder.ite_like_tv_user_detail.setText(item.getAge()
                + " . " + item.getCity()
                + ", " + item.getState()
                + ", " + item.getCountry());//用户信息

        itemHolder.ite_like_iv_send_message.setVisibility(View.GONE);

        FrescoImageLoader.loadUrlWithRadius(itemHolder.ite_like_civ_headimg,//头像
                item.getHeadimage(),
                item.getGender());

        // Both branches set the badge and the name color, so a reused row never keeps the previous
        // user's gold styling.
        if (item.getIsgold() == 1) {
            itemHolder.ite_like_iv_member.setVisibility(View.VISIBLE);
            itemHolder.ite_like_tv_username.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color_gold));
        } else {
            itemHolder.ite_like_iv_member.setVisibility(View.GONE);
            itemHolder.ite_like_tv_username.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color));
        }


        if (item.getVerifystate() == 2) {
            itemHolder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            itemHolder.ivVerified.setVisibility(View.GONE);
        }

        itemHolder.ite_like_ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the row is the current user's own.
                if (!item.getUsercode().equals(App.getCurrentUser().getUsercode())) {
                    if (App.getCurrentUser().getIsgold() == 1) {
                        ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(), item.getNickname(),
                                item.getGender(), true, -1, false);
                    } else {
                        PageManager.getInstance().openPayment(activityContext);
                    }

                }
            }
        });

        if (!item.getUsercode().equals(App.getCurrentUser().getUsercode())) {
            itemHolder.ivLike.setVisibility(View.VISIBLE);
        } else {
            itemHolder.ivLike.setVisibility(View.GONE);
        }


        itemHolder.ite_like_iv_send_message.setVisibility(View.GONE);
        itemHolder.ivUnRead.setVisibility(View.GONE);

        itemHolder.ivLike.setIconSizeDp(35);
        // An item already liked (mylike 1) shows filled and disabled, and only mylike 0 enables
        // the button; a like can't be taken back here, so unLiked does nothing.
        itemHolder.ivLike.setLiked(item.getMylike() == 1);
        itemHolder.ivLike.setEnabled(item.getMylike() == 0);
        itemHolder.ivLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                ServiceStarter.startLikeWithComment(3, item.getUsercode(),
                        item.getNickname(), item.getHeadimage(), item.getGender());
                // The flag is written into the item at once, so a later rebind keeps the liked
                // state without reloading.
                item.setMylike(1);
                itemHolder.ivLike.setEnabled(false);
            }

            @Override
            public void unLiked(LikeButton likeButton) {


            }
        });

    }


}
