/*
 * Binds a list of image URL strings to image cells through FrescoImageLoader. Taps go to an
 * optional click listener, along with the URL and position.
 */
package app.adapter;

import android.content.Context;

import com.telritix.hookupsapp.R;

import app.util.FrescoImageLoader;
import listener.OnItemClickListener;
import viewholder.ImageHolder;
import android.core.compat.app.BaseListAdapter;

import java.util.List;

public class ImageAdapter extends BaseListAdapter<String, viewholder.ImageHolder> {

    private OnItemClickListener clickListener;


    public ImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected void bindItem(ImageHolder viewHolder, final String item, final int position) {

        // The holder may have no image view; in that case the row is neither loaded nor made
        // clickable.
        if (viewHolder.sdvImage != null) {
            FrescoImageLoader.loadUrlImage(viewHolder.sdvImage, item, true, 0);
        }

        // The listener is read at bind time, so setClickListener must run before rows are bound;
        // rows bound earlier get no handler until they are bound again.
        if(clickListener!=null){
            if (viewHolder.sdvImage != null) {

                viewHolder.sdvImage.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        clickListener.onItemClick(view, item, position);
                    }
                });
            }
        }

    }

    @Override
    protected ImageHolder createViewHolder(android.view.View itemView) {
        return new ImageHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_moment_image;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
