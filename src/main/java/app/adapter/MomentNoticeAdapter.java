/*
 * Binds each notice about activity on a moment, either a reply or a praise, into a ReplyHolder
 * row. A row shows the sender's avatar, name, time and member and verified badges, plus a preview
 * of the moment: its first image, or else its text. Tapping the avatar opens the sender's profile
 * only when the current user's gold flag is 1; otherwise it opens the payment page. Tapping the
 * row opens the moment's details by its code. The stored context is cast to BaseActivity, so the
 * adapter must be created with an activity of that type.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.MomentDetailsActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MomentNoticeBean;
import android.text.TextUtils;
import android.view.View;

import app.common.IntentKeys;
import app.page.PageManager;
import app.util.FrescoImageLoader;
import app.util.TimeFormatter;
import androidx.core.content.ContextCompat;
import viewholder.ReplyHolder;

import com.telritix.hookupsapp.R;

import java.util.List;

import android.core.compat.app.BaseListAdapter;

//与你相关动态adapter
public class MomentNoticeAdapter extends BaseListAdapter<MomentNoticeBean, ReplyHolder> {
    Context context;

    public MomentNoticeAdapter(Context context, List<MomentNoticeBean> ailes) {
        super(context, ailes);
        this.context = context;

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_moment_notice;
    }

    @Override
    protected ReplyHolder createViewHolder(View view) {
        return new ReplyHolder(view);
    }

    @Override
    protected void bindItem(ReplyHolder holder, MomentNoticeBean bean, int position) {

        FrescoImageLoader.loadUrlWithRadius(holder.sdvImage, bean.getHeadimage(), bean.getGender());
        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user's gold flag is read at tap time, not at bind time, so a change
                // made after binding takes effect on the next tap.
                if (App.getCurrentUser().getIsgold() == 1) {
                    ((BaseActivity) context).openUserProfilePage(bean.getUsercode(), bean.getNickname(), bean.getGender(), true, -1,false);
                } else {
                    PageManager.getInstance().openPayment(context);
                }
            }
        });
        holder.tvUsername.setText(bean.getNickname());
        holder.tvTime.setText(TimeFormatter.format(bean.getTime()));


        // Both branches set visibility and colour, so a reused holder does not keep the badge or
        // name colour of the item bound before.
        if (bean.getIsgold() == 1) {
            holder.ivMember.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color_gold));
        } else {
            holder.ivMember.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }

        if (bean.getVerifystate() == 2) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }

        // A type of 1 shows the reply text and hides the praise icon; any other type shows the
        // praise icon and hides the text.
        if (bean.getMttype() == 1) {
            holder.ivPraised.setVisibility(View.GONE);
            holder.tvReplyContent.setVisibility(View.VISIBLE);
            holder.tvReplyContent.setText(bean.getReplycontent());
        } else {
            holder.ivPraised.setVisibility(View.VISIBLE);
            holder.tvReplyContent.setVisibility(View.GONE);
        }

        // The length check guards strings made only of commas, such as ",", which split to an
        // empty array. Otherwise only the first entry is loaded: for "a.jpg,b.jpg" that is
        // "a.jpg". An empty icon string falls through to the text preview.
        if (!TextUtils.isEmpty(bean.getMticons()) && bean.getMticons().split(",").length > 0) {
            FrescoImageLoader.loadUrlWithRadius(holder.sdvMTImage, bean.getMticons().split(",")[0], 0);
            holder.sdvMTImage.setVisibility(View.VISIBLE);
            holder.tvMTConnect.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(bean.getMtcontent())) {
            holder.tvMTConnect.setText(bean.getMtcontent());
            holder.tvMTConnect.setVisibility(View.VISIBLE);
            holder.sdvMTImage.setVisibility(View.GONE);
        } else {
            holder.sdvMTImage.setVisibility(View.GONE);
            holder.tvMTConnect.setVisibility(View.GONE);
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MomentDetailsActivity.class);
                intent.putExtra(IntentKeys.DATA_KEY, bean.getMtcode());
                context.startActivity(intent);

            }
        });
        // The marker's visibility follows the isread value directly: 1 shows ivUnRead, and any
        // other value hides it.
        if (bean.getIsread() == 1) {
            holder.ivUnRead.setVisibility(View.VISIBLE);
        } else {
            holder.ivUnRead.setVisibility(View.GONE);
        }

    }
}
