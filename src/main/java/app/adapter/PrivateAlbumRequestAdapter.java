/*
 * Lists requests from other users to see the current user's private album and lets the user answer
 * each one. Every row shows the requester's profile data and one of three button sets chosen by
 * the item's permissions value. A value of 1 shows accept and decline, 2 shows the accepted label
 * with revoke, and 3 shows the declined label with revoke. A button tap changes the visible
 * buttons at once and calls updatePermission. That method posts the answer through UserApi and
 * stores the new value in the item only when the returned status is SUCCEED.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.PrivateAlbumRequestBean;
import android.core.compat.bean.ResponseBean;
import android.view.View;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.FrescoImageLoader;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;
import album.AlbumAccessHelper;
import viewholder.FriendRequestHolder;
import dict.DictUtil;

import java.util.List;

public class PrivateAlbumRequestAdapter extends BaseListAdapter<PrivateAlbumRequestBean, FriendRequestHolder> {

    /**
     * The same context the base class gets; it is cast to BaseActivity for opening profiles and
     * showing errors, so it must be one.
     */
    Context context9;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_pri_album_request;
    }

    public PrivateAlbumRequestAdapter(Context context, List<PrivateAlbumRequestBean> items) {
        super(context, items);
        context9 = context;
    }


    @Override
    protected FriendRequestHolder createViewHolder(View convertView) {
        return new FriendRequestHolder(convertView);
    }

    @Override
    protected void bindItem(FriendRequestHolder holder, final PrivateAlbumRequestBean item, int position) {
        // Each bind sets every text, badge and listener, so a reused holder shows nothing of its
        // previous request.
        holder.tv_username.setText(item.getNickname());//用户呢称

        String genderName = DictUtil.getDictValue(1001, item.getGender() + "");
        holder.tv_gender.setText(genderName);//性别

        holder.tv_detail.setText(item.getAge() + " . " + item.getCity() + ", " +
                item.getState() + ", " + item.getCountry());//用户信息


        FrescoImageLoader.loadUrlWithRadius(holder.civ_headimg,//头像
                item.getHeadimage(),
                item.getGender());

        if (item.getIsgold() == 1) {
            holder.iv_member.setVisibility(View.VISIBLE);
            holder.tv_username.setTextColor(ContextCompat.getColor(context9, R.color.text_color_gold));
        } else {
            holder.iv_member.setVisibility(View.GONE);
            holder.tv_username.setTextColor(ContextCompat.getColor(context9, R.color.text_color));
        }


        if (item.getVerifystate() == 2) {
            holder.ivVerified.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerified.setVisibility(View.GONE);
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context9).openUserProfilePage(item.getUsercode(), item.getNickname(),
                        item.getGender(), false, -1, false);
            }
        });


        // Values other than 1, 2 or 3 change no button here, so the row keeps what the reused
        // holder showed last.
        if (item.getPermissions() == 1) {
            holder.tvAccept.setVisibility(View.VISIBLE);
            holder.tvDecline.setVisibility(View.VISIBLE);
            holder.tvRevoke.setVisibility(View.GONE);
            holder.tvAccepted.setVisibility(View.GONE);
            holder.tvDeclined.setVisibility(View.GONE);

        } else if (item.getPermissions() == 2) {
            holder.tvAccept.setVisibility(View.GONE);
            holder.tvAccepted.setVisibility(View.VISIBLE);
            holder.tvDecline.setVisibility(View.GONE);
            holder.tvDeclined.setVisibility(View.GONE);
            holder.tvRevoke.setVisibility(View.VISIBLE);
        } else if (item.getPermissions() == 3) {
            holder.tvAccept.setVisibility(View.GONE);
            holder.tvAccepted.setVisibility(View.GONE);
            holder.tvDecline.setVisibility(View.GONE);
            holder.tvDeclined.setVisibility(View.VISIBLE);
            holder.tvRevoke.setVisibility(View.VISIBLE);
        }


        // Listeners are set again on every bind, so each tap acts on the item this holder
        // currently shows.
        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before the buttons change, but the item keeps its old value
                // until the server reply arrives in the callback.
                updatePermission(item, 2);

                holder.tvAccept.setVisibility(View.GONE);
                holder.tvDecline.setVisibility(View.GONE);
                holder.tvRevoke.setVisibility(View.VISIBLE);
                holder.tvAccepted.setVisibility(View.VISIBLE);
                holder.tvDeclined.setVisibility(View.GONE);
            }
        });

        holder.tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePermission(item, 3);

                holder.tvAccept.setVisibility(View.GONE);
                holder.tvDecline.setVisibility(View.GONE);
                holder.tvRevoke.setVisibility(View.VISIBLE);
                holder.tvAccepted.setVisibility(View.GONE);
                holder.tvDeclined.setVisibility(View.VISIBLE);
            }
        });

        holder.tvRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revoke toggles between the two answered states using the stored value: accepted
                // (2) goes to declined (3), and declined goes to accepted.
                if (item.getPermissions() == 2) {
                    holder.tvAccept.setVisibility(View.GONE);
                    holder.tvDecline.setVisibility(View.GONE);
                    holder.tvRevoke.setVisibility(View.VISIBLE);
                    holder.tvAccepted.setVisibility(View.GONE);
                    holder.tvDeclined.setVisibility(View.VISIBLE);
                    updatePermission(item, 3);
                } else if (item.getPermissions() == 3) {
                    holder.tvAccept.setVisibility(View.GONE);
                    holder.tvDecline.setVisibility(View.GONE);
                    holder.tvRevoke.setVisibility(View.VISIBLE);
                    holder.tvAccepted.setVisibility(View.VISIBLE);
                    holder.tvDeclined.setVisibility(View.GONE);
                    updatePermission(item, 2);
                }

            }
        });

        if (item.getIsread() == 1) {
            holder.ivUnRead.setVisibility(View.VISIBLE);
        } else {
            holder.ivUnRead.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the answer for this requester with the current user's session id; callers here only
     * pass 2 or 3.
     */
    private void updatePermission(final PrivateAlbumRequestBean item, final int permission) {
        UserApi.answerAlbumRequest(App.getCurrentUser().getSessionid(), item.getUsercode(), permission,
                new ApiCallback2<ResponseBean>() {

                    @Override
                    public void onSuccess(ResponseBean result) {
                        // Any status other than SUCCEED shows a server error message and leaves
                        // the stored permission unchanged.
                        if (result.getStatus() != MessageCodes.SUCCEED) {
                            ((BaseActivity) context9).ShowSerErrorTopMsg(result.getStatus());
                        } else {
                            item.setPermissions(permission);
                            if (permission == 2) {
                                // Only a grant tells AlbumAccessHelper about the requester's
                                // usercode; a decline does not.
                                AlbumAccessHelper.onAccessGranted(item.getUsercode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ((BaseActivity) context9).ShowTopErrMsg(R.string.system_network_error);
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success or error and rebinds every row from stored values, so
                        // a rejected answer's early button change is undone, e.g. a failed accept
                        // on a pending row brings back accept and decline.
                        notifyDataSetChanged();
                    }
                });
    }

}
