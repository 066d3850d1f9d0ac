/*
 * Binds contact rows with nickname, gender label, detail text, head image and gold and verified
 * markers. A send-message icon calls BaseActivity.openChat, and the row opens the user's profile.
 * In mode 1 the message icon shows only when the current user is gold, the profile opens with its
 * flag false, and the unread dot is hidden. Mode 2 also hides the dot. Any other mode shows the
 * message icon, and shows the dot when getIsread() is 1.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.NearUserBean;

import app.util.AddressUtil;
import app.util.FrescoImageLoader;
import androidx.core.content.ContextCompat;
import viewholder.LikeItemHolder;
import dict.DictUtil;

import com.telritix.hookupsapp.R;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<NearUserBean, LikeItemHolder> {

    /**
     * Fixed at construction and checked on every bind and again inside the row click.
     */
    private int mode = 0;

    Context activityContext;

    public ContactAdapter(Context context, List<NearUserBean> list, int mode) {
        super(context, list);
        this.activityContext = context;
        this.mode = mode;
    }

    @Override
    protected void bindItem(LikeItemHolder viewHolder, final NearUserBean item, final int position) {

        String genderStr = DictUtil.getDictValue(1001, "" + item.getGender());

        viewHolder.ite_like_tv_username.setText(item.getNickname());
        viewHolder.ite_like_tv_gender.setText(genderStr);
        viewHolder.ite_like_tv_user_detail.setText(AddressUtil.getUserDetail(item));

        // The chat listener is attached in every mode; only the visibility set below decides
        // whether the icon can be tapped.
        viewHolder.ite_like_iv_send_message.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                ((BaseActivity) activityContext).openChat(activityContext, item.getUsercode(), item.getNickname(), item.getGender());
            }
        });

        if (mode == 1) {
            // A null current user counts as not gold, so the message icon is hidden.
            if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) {
                viewHolder.ite_like_iv_send_message.setVisibility(android.view.View.VISIBLE);
            } else {
                viewHolder.ite_like_iv_send_message.setVisibility(android.view.View.GONE);
            }
        } else {
            viewHolder.ite_like_iv_send_message.setVisibility(android.view.View.VISIBLE);
        }


        FrescoImageLoader.loadUrlWithRadius(viewHolder.ite_like_civ_headimg, item.getHeadimage(), item.getGender());

        if (item.getIsgold() == 1) {
            viewHolder.ite_like_iv_member.setVisibility(android.view.View.VISIBLE);
            viewHolder.ite_like_tv_username.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color_gold));
        } else {
            viewHolder.ite_like_iv_member.setVisibility(android.view.View.GONE);
            viewHolder.ite_like_tv_username.setTextColor(ContextCompat.getColor(activityContext, R.color.text_color));
        }

        if (item.getVerifystate() == 2) {
            viewHolder.ivVerified.setVisibility(android.view.View.VISIBLE);
        } else {
            viewHolder.ivVerified.setVisibility(android.view.View.GONE);
        }

        viewHolder.ite_like_ll_item.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The two profile calls differ only in the fourth argument: false for mode 1, true
                // otherwise. Position is always -1.
                if (mode == 1) {
                    ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), false, -1, false);
                } else {
                    ((BaseActivity) activityContext).openUserProfilePage(item.getUsercode(), item.getNickname(), item.getGender(), true, -1, false);
                }
            }
        });

        if (mode == 1 || mode == 2) {
            viewHolder.ivUnRead.setVisibility(android.view.View.GONE);
        } else {
            // Outside modes 1 and 2 the dot follows getIsread(): 1 shows it, any other value hides
            // it.
            if (item.getIsread() == 1) {
                viewHolder.ivUnRead.setVisibility(android.view.View.VISIBLE);
            } else {
                viewHolder.ivUnRead.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    protected LikeItemHolder createViewHolder(android.view.View itemView) {
        return new LikeItemHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_contact;
    }
}
