/*
 * Holds the single Fresco SimpleDraweeView of an image item, which xUtils binds from the sdvImage
 * id.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class ImageHolder extends BaseViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    public ImageHolder(View itemView) {
        super(itemView);
    }
}
