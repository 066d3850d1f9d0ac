package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

/**
 * Views of one cell in the horizontal nearby-user strip. The same cell serves as the trailing
 * "see all" entry, which shows llSeeAll with its count badge instead of the photo.
 */
public class NearUserViewHolder extends BaseViewHolder {

    @ViewInject(R.id.sdvImage)
    public SimpleDraweeView sdvImage;

    @ViewInject(R.id.llSeeAll)
    public LinearLayout llSeeAll;

    @ViewInject(R.id.tvAllNumber)
    public TextView tvAllNumber;

    public NearUserViewHolder(View itemView) {
        super(itemView);
    }
}
