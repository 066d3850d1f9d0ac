/*
 * Binds the moments feed, turning each MomentsBean into a MomentHolder row. A row holds author
 * info, expandable text, an image strip, a like button with its count, a grid of recent praisers,
 * and either owner controls or a report menu. Likes are applied optimistically: the bound bean is
 * raised first, then praiseMoment inserts the current user into the praiser list and calls the
 * server, undoing all of it on failure. Deletion goes through DeleteClickListener and
 * DeleteConfirmListener back to deleteMoment, which drops the row only after the server reports
 * success. The context must be a BaseActivity, as the loading, error and navigation calls cast it.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.MomentDetailsActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.MomentsBean;
import android.core.compat.bean.MomentsPraisesBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.ReportBlockDialog;
import android.core.compat.view.likeview.LikeButton;
import android.core.compat.view.likeview.OnLikeListener;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.core.compat.widget.RtlGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.IntentKeys;
import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AddressUtil;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.ExpandableTextView;
import app.util.FrescoImageLoader;
import app.util.TimeFormatter;
import androidx.core.content.ContextCompat;
import listener.OnItemClickListener;
import dict.DictUtil;
import viewholder.MomentHolder;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends BaseListAdapter<MomentsBean, MomentHolder> {

    Context context;
    /**
     * Gates the avatar tap: when false, tapping the avatar does nothing.
     */
    private boolean canOpenProfile = true;
    /**
     * Sent to MomentDetailsActivity with each row tap, and passed to the praise grid to enable its
     * detail entry.
     */
    private boolean fromSelfPage = false;
    /**
     * Only affects rows by other users; the owner's own rows always hide the message button.
     */
    private boolean showMessageButton = true;


    public MomentsAdapter(Context context, List<MomentsBean> ailes, boolean showMessageButton) {
        super(context, ailes);
        this.context = context;
        this.showMessageButton = showMessageButton;

    }

    @Override
    protected MomentHolder createViewHolder(View view) {
        return new MomentHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_moments;
    }


    /**
     * Called from DeleteConfirmListener after the user confirms. The loading indicator is
     * dismissed in both the success and error callbacks. The item is removed and the list redrawn
     * only when the status equals MessageCodes.SUCCEED; any other status is shown as a server
     * error.
     */
    void deleteMoment(String mtCode, int position) {
        ((BaseActivity) context).ShowLoading();
        UserApi.deleteMoment(mtCode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                ((BaseActivity) context).DismissLoading();
                if (responseBean.getStatus() != MessageCodes.SUCCEED) {
                    ((BaseActivity) context).ShowSerErrorTopMsg(responseBean.getStatus());
                } else {
                    // position is the one captured when the row was bound, so it indexes the list
                    // as it stood at that bind.
                    getItems().remove(position);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                ((BaseActivity) context).DismissLoading();
                ((BaseActivity) context).ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 加入黑名单提示框
     */

    private void showBlockDialog(String usercode, int position) {
        // Builds a ReportBlockDialog for the given user code with mode argument 2 and shows it.
        ReportBlockDialog blockDialog = new ReportBlockDialog(context, usercode, 2);
        blockDialog.show();
    }

    /**
     * This is the optimistic half of a like. It adds an entry for the current user to the row's
     * praise list, creating the list if it is null, redraws, and then calls the server. The caller
     * has already raised the count and set praised to 1. So both failure paths undo the count, the
     * flag, the inserted entry and the button state together.
     */
    private void praiseMoment(String mtcode, LikeButton likeButton, TextView tvCount, int position) {
        // With no items there is nothing to update, and the server call is skipped as well.
        if (getItems() == null|| getItems().size() == 0) {
            return;
        }
        MomentsPraisesBean bean = new MomentsPraisesBean();
        bean.setHeadimage(AddressUtil.getHeadImageUrl());
        bean.setUsercode(App.getCurrentUser().getUsercode());
        bean.setNickname(App.getCurrentUser().getNickname());
        if(getItems().get(position).getRTpraises() == null){
            getItems().get(position).setRTpraises(new ArrayList<>());
        }
        // Index 0 puts the current user first in the praise grid, and both rollbacks remove
        // exactly that slot.
        getItems().get(position).getRTpraises().add(0,bean);
        notifyDataSetChanged();
        UserApi.praiseMoment(mtcode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A rejected status or a network error rolls back the data and re-enables the
                // button.
                if(responseBean.getStatus() != MessageCodes.SUCCEED){
                    likeButton.setLiked(false);
                    likeButton.setEnabled(true);
                    getItems().get(position).getRTpraises().remove(0);
                    getItems().get(position).setPraised(0);
                    // Example: if the tap raised the count from 5 to 6, it drops back to 5 here
                    // and the text view shows 5.
                    getItems().get(position).setPraise(getItems().get(position).getPraise() - 1);
                    tvCount.setText(getItems().get(position).getPraise() + "");
                    ((BaseActivity) context).ShowSerErrorTopMsg(responseBean.getStatus());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                likeButton.setLiked(false);
                likeButton.setEnabled(true);
                getItems().get(position).getRTpraises().remove(0);
                getItems().get(position).setPraised(0);
                getItems().get(position).setPraise(getItems().get(position).getPraise() - 1);
                tvCount.setText(getItems().get(position).getPraise() + "");
                notifyDataSetChanged();
                ((BaseActivity) context).ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Rebuilds every part of a row from the bean, setting each visibility in both branches so a
     * reused holder keeps nothing from the item bound before. The shared listener opens the
     * details screen with the position, the fromSelfPage flag and the moment code. It is attached
     * to the text, the row and its containers.
     */
    @Override
    protected void bindItem(MomentHolder holder, MomentsBean bean, int position) {
        // Looks up the gender label in dictionary 1001, using the numeric gender as a string key.
        String gender = DictUtil.getDictValue(1001, bean.getGender() + "");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MomentDetailsActivity.class);
                intent.putExtra(IntentKeys.SELECT_KEY_KEY, position);
                intent.putExtra(IntentKeys.PROFILE_BASIC_FROM_KEY, fromSelfPage);
                intent.putExtra(IntentKeys.DATA_KEY, bean.getMtcode());
                context.startActivity(intent);
            }
        };

        // For the current user's own moments, the avatar comes from the current user's image URL
        // and gender rather than from the values stored in the bean.
        if (bean.getUsercode().equals(App.getCurrentUser().getUsercode())) {
            FrescoImageLoader.loadUrlWithRadius(holder.sdvImage, AddressUtil.getHeadImageUrl(), App.getCurrentUser().getGender());
        } else {
            FrescoImageLoader.loadUrlWithRadius(holder.sdvImage,  bean.getHeadimage(), bean.getGender());
        }

        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOpenProfile) {
                    ((BaseActivity) context).openUserProfilePage(bean.getUsercode(), bean.getNickname(), bean.getGender(), true, -1,false);
                }
            }
        });


        holder.tvUsername.setText(bean.getNickname());
        holder.tvGender.setText(gender);
        holder.tvDetail.setText(AddressUtil.getUserDetail(bean));

        if (bean.getIsgold() == 1) {
            holder.ivMember.setVisibility(View.VISIBLE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            holder.ivMember.setVisibility(View.GONE);
            holder.tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color));
        }

        if (bean.getVerifystate() == 2) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getMtcontent())) {
            // The expandable-text setup runs only while tvContent has no tag. Once a tag is
            // present, this branch leaves the view's text and visibility as they were.
            if (holder.tvContent.getTag() == null) {
                ExpandableTextView expTv1 = new ExpandableTextView(App.getInstance(), holder.tvContent, bean.getMtcontent());
                expTv1.setMaxLines(5);
                expTv1.setOnClickListener(listener);
                expTv1.apply();
                holder.tvContent.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        // A count of 0 hides the number. The text is still set below, so it is correct once a like
        // makes it visible.
        if (bean.getPraise() == 0) {
            holder.tvPraiseNum.setVisibility(View.GONE);
        } else {
            holder.tvPraiseNum.setVisibility(View.VISIBLE);
        }
        holder.tvPraiseNum.setText(bean.getPraise() + "");

        // Tapping the count and tapping the like button do the same optimistic update. The inner
        // praised check stops a second like before the server replies, and the button is disabled
        // once liked.
        if (bean.getPraised() == 0) {
            holder.ivPraise.setLiked(false);
            holder.ivPraise.setEnabled(true);
            holder.tvPraiseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getPraised() == 0) {
                        bean.setPraise(bean.getPraise() + 1);
                        bean.setPraised(1);
                        holder.tvPraiseNum.setText(bean.getPraise() + "");
                        holder.tvPraiseNum.setVisibility(View.VISIBLE);
                        // The bean's count and flag are raised before praiseMoment is called,
                        // because its failure paths subtract 1 and reset praised to 0 on the item
                        // at the same position.
                        praiseMoment(bean.getMtcode(), holder.ivPraise, holder.tvPraiseNum, position);
                        holder.ivPraise.setLiked(true);
                        holder.ivPraise.setEnabled(false);
                    }
                }
            });
            holder.ivPraise.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (bean.getPraised() == 0) {
                        bean.setPraise(bean.getPraise() + 1);
                        bean.setPraised(1);
                        holder.tvPraiseNum.setText(bean.getPraise() + "");
                        praiseMoment(bean.getMtcode(), holder.ivPraise, holder.tvPraiseNum, position);
                        holder.ivPraise.setLiked(true);
                        holder.ivPraise.setEnabled(false);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                }
            });
        } else {

            // For an already praised moment the button shows liked and is disabled. The count's
            // click listener is cleared so one left on a reused holder cannot praise again.
            holder.ivPraise.setLiked(true);
            holder.ivPraise.setEnabled(false);
            holder.tvPraiseNum.setOnClickListener(null);

        }


        // The comma-separated icon list feeds the thumbnail strip, while mtimage's full list goes
        // to the image viewer. A tap on thumbnail n opens the viewer at index n of imgs; for
        // example, the second thumbnail opens the second full image.
        if (!TextUtils.isEmpty(bean.getMticons())) {
            String[] cons = bean.getMticons().split(",");
            String[] imgs = bean.getMtimage().split(",");
            List<String> list = new ArrayList<>();
            for (String con : cons) {
                list.add(con);
            }
            // 0: horizontal orientation
            RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(context,
                    0, false);
            holder.rvImages.setLayoutManager(manager);
            holder.rvImages.setFocusableInTouchMode(false);
            ImageAdapter imageAdapter = new ImageAdapter(context, list);
            holder.rvImages.setAdapter(imageAdapter);
            imageAdapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    AppUtils.showImages(context, position, imgs, bean.getMtcode());
                }
            });
            holder.rvImages.setVisibility(View.VISIBLE);
        } else {
            holder.rvImages.setVisibility(View.GONE);
        }

        if (bean.getRTpraises() != null && bean.getRTpraises().size() > 0) {
            // Trims the praise list to its first 7 entries by removing from the end down to index
            // 7, then appends an empty bean as the "see more" entry. Example: 10 entries lose
            // indexes 9, 8 and 7, leaving 7, and the extra entry makes 8. The bean's own list is
            // changed, so a later bind removes the old extra entry and adds a new one, staying at
            // 8.
            if(bean.getRTpraises().size() > 6){
                for (int i = bean.getRTpraises().size() - 1; i > 6; i--) {
                    bean.getRTpraises().remove(i);
                }
                //增加查看更多点赞按钮
                MomentsPraisesBean toDetailBean = new MomentsPraisesBean();
                bean.getRTpraises().add(toDetailBean);
            }

            int width = DensityUtils.getScreenWidth(App.getInstance());
            int padding = DensityUtils.dp2px(16);
            // The column count fits 44dp cells into the screen width minus 16dp. For example, a
            // 1080px screen at 3x density gives (1080 − 48) / 132 = 7 columns after integer
            // division.
            int num = (width - padding) / DensityUtils.dp2px(44);
            // 1: vertical orientation
            RtlGridLayoutManager manager1 = new RtlGridLayoutManager(context, num, 1, true);
            holder.rvPraiseList.setLayoutManager(manager1);

            PraiseImageAdapter praiseImageAdapter = new PraiseImageAdapter(context, bean.getRTpraises(), position, bean.getMtcode());
            praiseImageAdapter.setDetailEnabled(fromSelfPage);
            holder.rvPraiseList.setAdapter(praiseImageAdapter);
            holder.rvPraiseList.setFocusableInTouchMode(false);
            holder.rvPraiseList.setVisibility(View.VISIBLE);
        } else {
            holder.rvPraiseList.setVisibility(View.GONE);
        }

        holder.ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).openChat(context, bean.getUsercode(), bean.getNickname(), bean.getGender());
            }
        });

        // On the owner's rows, an ispass of 1 shows the Pending label and 3 shows the Rejected
        // label, while any other value hides the status block. The delete icon replaces the menu,
        // and the message button is hidden.
        if (bean.getUsercode().equals(App.getCurrentUser().getUsercode())) {
            holder.llPass.setVisibility(View.VISIBLE);
            holder.ivMenu.setVisibility(View.GONE);
            if (bean.getIspass() == 1) {
                holder.ivPass.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_pending));
                holder.tvPass.setText(R.string.Pending);
                holder.tvPass.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.pending_text_color));
            } else if (bean.getIspass() == 3) {
                holder.ivPass.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_warning));
                holder.tvPass.setText(R.string.Rejected);
                holder.tvPass.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.reject_text_color));
            } else {
                holder.llPass.setVisibility(View.GONE);
            }
            holder.ivDelete.setVisibility(View.VISIBLE);
            // The listener captures this row's bean and bound position for the confirmation
            // dialog.
            holder.ivDelete.setOnClickListener(new DeleteClickListener(this,bean,position));
            holder.ivMessage.setVisibility(View.GONE);
        } else {
            holder.llPass.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivMenu.setVisibility(View.VISIBLE);
            // Other users' rows get the report dialog menu instead of delete, and the message
            // button follows showMessageButton.
            holder.ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBlockDialog(bean.getUsercode(), position);
                }
            });
            if (showMessageButton) {
                holder.ivMessage.setVisibility(View.VISIBLE);
            } else {
                holder.ivMessage.setVisibility(View.GONE);
            }
        }

        holder.tvTime.setText(TimeFormatter.format(bean.getCreatetime()));
        holder.rlItemMoment.setOnClickListener(listener);
        holder.llItemMomentContent.setOnClickListener(listener);
        holder.rvImages.setOnClickListener(listener);
    }

}
