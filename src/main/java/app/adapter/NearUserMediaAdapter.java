/*
 * Binds a viewed user's media grid. Items of media type 6 show a private-album overlay with a
 * request button, and all other items show a plain rounded thumbnail. setUserBean supplies the
 * viewed user, whose isrequest flag drives the overlay and whose avatar and code feed the image
 * viewer. The request button updates userBean and the view at once, then requestAlbum asks the
 * server and either reverts both on failure or opens the album on success. Tapping any image opens
 * a viewer over the whole list, with the user's avatar first when userBean is set.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.NearUserMediaBean;
import android.core.compat.bean.ResponseBean;
import android.view.View;
import android.widget.TextView;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import androidx.core.content.ContextCompat;
import album.AlbumAccessHelper;
import viewholder.PrivateAlbumHolder;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

public class NearUserMediaAdapter extends BaseListAdapter<NearUserMediaBean, PrivateAlbumHolder> {

    Context context;
    private NearUserBean userBean;//当前看用户个人信息

    public NearUserMediaAdapter(Context context, List<NearUserMediaBean> ailes) {
        super(context, ailes);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_photos_list;
    }

    @Override
    protected PrivateAlbumHolder createViewHolder(View view) {
        return new PrivateAlbumHolder(view);
    }

    @Override
    protected void bindItem(PrivateAlbumHolder holder, NearUserMediaBean bean, int position) {
        if (6 == bean.getMediatype()) {
            FrescoImageLoader.loadRoundedImage(holder.sdvImage, bean.getIconurl());
            holder.rlPrivateBg.setVisibility(View.VISIBLE);
            if (userBean != null && userBean.getIsrequest() == 1) {
                holder.tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                holder.tvRequestAlbum.setText(R.string.myprofile_requested);
            } else {
                holder.tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                holder.tvRequestAlbum.setText(R.string.myprofile_request_album);
                holder.tvRequestAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is rechecked at tap time. A listener kept by a reused view does
                        // nothing once a request is made, and a second tap before the server
                        // replies is ignored.
                        if (userBean != null && userBean.getIsrequest() != 1) {
                            // The flag and the button change before the server call; requestAlbum
                            // resets both if the request fails.
                            userBean.setIsrequest(1);
                            holder.tvRequestAlbum.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                            holder.tvRequestAlbum.setText(R.string.myprofile_requested);
                            notifyDataSetChanged();
                            requestAlbum(userBean.getUsercode(), holder.tvRequestAlbum);

                        }
                    }
                });

            }

        } else {
            FrescoImageLoader.loadRoundedUrlImage(holder.sdvImage, bean.getIconurl(), 0);
            holder.rlPrivateBg.setVisibility(View.GONE);
        }

        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index starts at the tapped position and shifts by 1 when the avatar is put
                // first, so it still points to the tapped image. For example, tapping position 2
                // with a user set opens the viewer at index 3.
                int index = position;
                ArrayList<String> list = new ArrayList<>();
                if(userBean != null){
                    list.add(userBean.getHeadimage());
                    index += 1;
                }
                for (int i = 0; i < getItems().size(); i++) {
                    // Type-6 items whose canmedia is not 2 get an x query parameter on their URL.
                    // It is "fuzzyimage" when isrequest is 1 and "fuzzyimagenorequest" otherwise,
                    // giving for example "url?x=fuzzyimagenorequest".
                    if (getItems().get(i).getMediatype() == 6
                            && getItems().get(i).getCanmedia() != 2) {
                        String host = "fuzzyimage";
                        if (userBean.getIsrequest() != 1) {
                            host = host + "norequest";
                        }

                        list.add(getItems().get(i).getUrl() + "?x=" + host);
                    } else {
                        list.add(getItems().get(i).getUrl());
                    }
                }
                if(list.size() > 0){
                    AppUtils.showImages(context, index, list,userBean.getUsercode());
                }
            }
        });
    }


    /**
     * This is the server half of the album request. A non-success status or an error sets
     * isrequest back to 0 and restores the request button's text and background. Success opens the
     * album for that user through AlbumAccessHelper.
     */
    private void requestAlbum(String usercode, TextView textView) {
        UserApi.requestPrivateAlbum(App.getCurrentUser().getSessionid(), usercode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getStatus() != MessageCodes.SUCCEED) {
                    if (userBean != null) {
                        userBean.setIsrequest(0);
                    }
                    textView.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                    textView.setText(R.string.myprofile_request_album);
                    notifyDataSetChanged();
                } else {
                    AlbumAccessHelper.openAlbum(usercode);
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (userBean != null) {
                    userBean.setIsrequest(0);
                }
                textView.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                textView.setText(R.string.myprofile_request_album);
                notifyDataSetChanged();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sets the viewed user that the request state and image viewer read; it does not redraw the
     * list itself.
     */
    public void setUserBean(NearUserBean userBean) {
        this.userBean = userBean;
    }


}
