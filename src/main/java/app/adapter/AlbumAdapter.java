/*
 * Shows a fixed grid of album photo slots. A null item is drawn as an add-photo tile, and a tap on
 * it goes to the item click listener. A real MediaBean shows its image, a review-state overlay and
 * a remove button. Removing opens a confirm dialog and then calls UserApi.deleteMedia; only a
 * SUCCEED status deletes the local record through MessageDao and tells the RemoveListener. After
 * either branch, mode 1 turns position 0 into the main-photo slot with an upload action, and the
 * context must be a BaseActivity for the loading and message calls.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.MediaBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.SweetAlertDialog;
import android.view.View;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.FrescoImageLoader;
import androidx.core.content.ContextCompat;
import listener.OnItemClickListener;
import dao.MessageDao;
import viewholder.AlbumPhotoHolder;

import com.telritix.hookupsapp.R;

import java.util.List;

public class AlbumAdapter extends BaseListAdapter<MediaBean, AlbumPhotoHolder> {

    /**
     * Selects the layout: 1 marks position 0 as the main photo with an upload action, and any
     * other value shows every slot plainly. It is public and read on each bind, so a change shows
     * only after the rows are bound again.
     */
    public int mode = 0;

    private RemoveListener removeListener;

    private OnItemClickListener itemClickListener;
    private OnItemClickListener uploadClickListener;

    public AlbumAdapter(Context context, List<MediaBean> list, int mode) {
        super(context, list);
        this.mode = mode;
    }

    @Override
    protected void bindItem(AlbumPhotoHolder viewHolder, MediaBean item, int position) {

        // A null item is an empty slot: it gets the add-photo drawable and loses the remove button
        // and both review overlays. Only this branch wires the whole row to itemClickListener, and
        // it passes the null item on.
        if (item == null) {
            viewHolder.item_album_url.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_add_photo));
            viewHolder.btn_remove.setVisibility(View.GONE);
            viewHolder.item_album_ll_not_pass.setVisibility(android.view.View.GONE);
            viewHolder.item_album_ll_pending.setVisibility(android.view.View.GONE);

            viewHolder.rlItem.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, item, position);
                    }
                }
            });
        } else {
            // The background is reset and the row listener cleared because a recycled holder may
            // still carry the add-photo tile and its click handler from an empty slot.
            viewHolder.item_album_url.setBackground(ContextCompat.getDrawable(context, R.drawable.transparent_bg));
            viewHolder.btn_remove.setVisibility(View.VISIBLE);
            viewHolder.rlItem.setOnClickListener(null);

            // getIspass picks the overlay: 1 shows the pending layer, 3 shows the not-passed
            // layer, and any other value hides both. Each branch sets both views, so no stale
            // overlay survives recycling.
            if (item.getIspass() == 1) {
                viewHolder.item_album_ll_pending.setVisibility(android.view.View.VISIBLE);
                viewHolder.item_album_ll_not_pass.setVisibility(android.view.View.GONE);
            } else if (item.getIspass() == 3) {
                viewHolder.item_album_ll_not_pass.setVisibility(android.view.View.VISIBLE);
                viewHolder.item_album_ll_pending.setVisibility(android.view.View.GONE);
            } else {
                viewHolder.item_album_ll_not_pass.setVisibility(android.view.View.GONE);
                viewHolder.item_album_ll_pending.setVisibility(android.view.View.GONE);
            }
            FrescoImageLoader.loadUrlWithPlaceholder(viewHolder.item_album_url, item.getIconurl(), true, 0, 8);

            viewHolder.btn_remove.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {

                    // Nothing is sent to the server until the user confirms in this dialog.
                    final SweetAlertDialog dialog = new SweetAlertDialog(context, 3);
                    dialog.setContentText(R.string.remove_context_photo);
                    dialog.setCancelButtonText(R.string.dialog_cancel);
                    dialog.setConfirmButtonText(R.string.remove);

                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                            ((BaseActivity) context).ShowLoading();
                            // Deletion is keyed by the media code. The callback runs later, so
                            // removeListener is read when the response arrives, not when the row
                            // was bound.
                            UserApi.deleteMedia(item.getMediacode(), new ApiCallback2<ResponseBean>() {
                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                    // Only a SUCCEED status removes the local copy and notifies
                                    // the listener. Any other status, like onError, just shows the
                                    // remove-error message and leaves the data unchanged.
                                    if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                                        ((BaseActivity) context).ShowTopMsg(R.string.remove_success);

                                        // The local record is dropped only after the server
                                        // reports success, so a failed request keeps the local
                                        // copy.
                                        MessageDao dao = new MessageDao();
                                        dao.delete(item);

                                        if (removeListener != null) {
                                            removeListener.onRemoved();
                                        }
                                    } else {
                                        ((BaseActivity) context).ShowTopErrMsg(R.string.remove_error);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    ((BaseActivity) context).ShowTopErrMsg(R.string.remove_error);
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }
                    });
                    // The title is set last, and show() runs in the same chain after both
                    // listeners are attached.
                    dialog.setTitleText(R.string.remove_title).show();
                }
            });
        }

        // This block runs after the item branch, so for slot 0 in mode 1 it hides the overlays and
        // remove button that were just set, even when a photo is present.
        if (mode == 1) {
            if (position == 0) {
                // 头像照片修改状态
                viewHolder.ivViewBg.setVisibility(android.view.View.VISIBLE);
                viewHolder.item_album_ll_not_pass.setVisibility(android.view.View.GONE);
                viewHolder.item_album_ll_pending.setVisibility(android.view.View.GONE);
                viewHolder.btn_remove.setVisibility(android.view.View.GONE);
                viewHolder.ite_photo_ib_main.setVisibility(android.view.View.VISIBLE);
                viewHolder.rlUpload.setVisibility(android.view.View.VISIBLE);

                // The upload handler is attached only when a listener was set before binding. It
                // receives the slot's item, which is null for an empty main slot.
                if (uploadClickListener != null) {
                    viewHolder.rlUpload.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            uploadClickListener.onItemClick(view, item, position);
                        }
                    });
                }
            } else {
                // 普通照片修改状态
                viewHolder.ivViewBg.setVisibility(android.view.View.GONE);
                viewHolder.ite_photo_ib_main.setVisibility(android.view.View.GONE);
                viewHolder.rlUpload.setVisibility(android.view.View.GONE);
            }
        }else{
            // Outside mode 1 the main-photo marker, background and upload area are hidden on every
            // row, so recycled holders don't keep them.
            viewHolder.ivViewBg.setVisibility(android.view.View.GONE);
            viewHolder.ite_photo_ib_main.setVisibility(android.view.View.GONE);
            viewHolder.rlUpload.setVisibility(android.view.View.GONE);
        }

    }

    @Override
    protected AlbumPhotoHolder createViewHolder(android.view.View itemView) {
        return new AlbumPhotoHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_album;
    }

    @Override
    public int getItemCount() {
        // The adapter always reports six rows, whatever the size of the list it was given.
        return 6;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setUploadClickListener(OnItemClickListener uploadClickListener) {
        this.uploadClickListener = uploadClickListener;
    }

    /**
     * Called after a photo has been deleted on the server and from the local store.
     */
    public interface RemoveListener {
        void onRemoved();
    }

}
