/*
 * Holds the views of one album-photo item. Once xUtils injection runs on this holder, each
 * annotated field holds the view with the matching id, so an adapter can bind data without looking
 * views up again.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class AlbumPhotoHolder extends BaseViewHolder {

    @ViewInject(R.id.rlItem)
    public View rlItem;

    @ViewInject(R.id.rlUpload)
    public RelativeLayout rlUpload;

    // album
    @ViewInject(R.id.ite_photo_url)
    public SimpleDraweeView item_album_url;

    /**
     * The item_album_* fields are bound to ite_photo_* ids, so search the layout by the annotation
     * id, not by the field name.
     */
    @ViewInject(R.id.ite_photo_ll_pending)
    public LinearLayout item_album_ll_pending;

    @ViewInject(R.id.ite_photo_ll_not_pass)
    public LinearLayout item_album_ll_not_pass;

    @ViewInject(R.id.ivViewBg)
    public View ivViewBg;

    @ViewInject(R.id.ite_photo_ib_main)
    public ImageButton ite_photo_ib_main;

    // delete
    @ViewInject(R.id.ite_photo_ib_remove)
    public ImageButton btn_remove;

    public AlbumPhotoHolder(View itemView) {
        super(itemView);
    }
}
