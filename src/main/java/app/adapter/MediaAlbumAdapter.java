/*
 * Binds a list of MediaBean entries into album photo cells, choosing one of three cell kinds per
 * item. A remote photo forwards taps to the item listener, a local file gets a remove button, and
 * a resource-icon cell forwards taps to the separate add listener. Both listeners are optional,
 * set after construction and read only when a tap happens. Removal edits the list from getItems()
 * directly and then refreshes every cell.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.MediaBean;
import android.view.View;

import listener.OnItemClickListener;
import app.util.FrescoImageLoader;
import app.util.StringUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.telritix.hookupsapp.R;

import viewholder.AlbumPhotoHolder;

import java.util.List;

public class MediaAlbumAdapter extends BaseListAdapter<MediaBean, AlbumPhotoHolder> {
    /**
     * Gets taps on remote photos, and the removed item after a local photo is removed; null means
     * those taps do nothing beyond the removal.
     */
    private OnItemClickListener itemClickListener;
    private View.OnClickListener addClickListener;

    public void setItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MediaAlbumAdapter(Context context, List<MediaBean> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_my_album;
    }

    @Override
    protected AlbumPhotoHolder createViewHolder(View convertView) {
        return new AlbumPhotoHolder(convertView);
    }

    @Override
    protected void bindItem(AlbumPhotoHolder holder, final MediaBean item, final int position) {
        // An icon id of zero marks a photo entry; any other value is drawn as a drawable resource
        // instead.
        if (item.getIcond() == 0) {
            if (StringUtils.isHttpUrl(item.getUrl())) {
                holder.btn_remove.setVisibility(View.GONE);
                FrescoImageLoader.loadUrlImage(holder.item_album_url, item.getUrl(), true, 0);
                holder.item_album_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, item, position);
                        }
                    }
                });
            } else {
                FrescoImageLoader.loadLocalFileRounded(holder.item_album_url, item.getUrl(), true);
                // Clears a listener left from an earlier binding of this reused holder, so local
                // photos ignore taps on the image.
                holder.item_album_url.setOnClickListener(null);

                // With fewer than two entries counted the button is hidden, so a lone entry cannot
                // be removed.
                if (getItemCount() < 2) {
                    holder.btn_remove.setVisibility(View.GONE);
                } else {
                    holder.btn_remove.setVisibility(View.VISIBLE);
                }

                holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item leaves the backing list before the listener runs, and position
                        // is the index captured when this cell was bound.
                        getItems().remove(position);
                        notifyDataSetChanged();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, item, position);
                        }
                    }
                });


            }

        } else {
            // Icon cells never show the remove button, and their image is stretched with FIT_XY.
            holder.btn_remove.setVisibility(View.GONE);
            FrescoImageLoader.loadResourceImageScaled(holder.item_album_url, item.getIcond(), ScalingUtils.ScaleType.FIT_XY, 100);
            if (item.getIcond() != 0) {
                holder.item_album_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addClickListener != null)
                            addClickListener.onClick(v);
                    }
                });
            }

        }

    }

    public void setAddClick(View.OnClickListener onClickListener) {
        this.addClickListener = onClickListener;
    }

}
