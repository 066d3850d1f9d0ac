/*
 * Holds the views of a private-album item, bound by xUtils from annotated ids: a Fresco image, a
 * RelativeLayout background and a request TextView.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class PrivateAlbumHolder extends BaseViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    /**
     * A RelativeLayout, so its visibility applies to everything inside it at once.
     */
    @ViewInject(R.id.rlPrivateBg)
    public RelativeLayout rlPrivateBg;

    @ViewInject(R.id.tvRequestAlbum)
    public TextView tvRequestAlbum;

    public PrivateAlbumHolder(View itemView) {
        super(itemView);
    }
}
