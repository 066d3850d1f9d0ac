/*
 * Holds the three TextViews of one connect row, bound by xUtils from the annotated ids.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

public class ConnectHolder extends BaseViewHolder {

    @ViewInject(R.id.tvConnectDe)
    public TextView tvConnect;

    /**
     * Bound to the tvAgeAndCity id, not to one named after the field.
     */
    @ViewInject(R.id.tvAgeAndCity)
    public TextView tvUsername;

    @ViewInject(R.id.tvTime)
    public TextView tvTime;

    public ConnectHolder(View itemView) {
        super(itemView);
    }
}
