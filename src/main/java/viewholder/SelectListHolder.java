/*
 * Holds the icon and title views of one row, bound by xUtils from the annotated ids.
 */
package viewholder;

import android.core.compat.app.BaseViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;

/****************************************
 * 功能说明:  选择列表的viewHolder
 ***************************************/

public class SelectListHolder extends BaseViewHolder {

    @ViewInject(R.id.ite_select_list_iv_icon)
    public ImageView ivIcon;

    @ViewInject(R.id.ite_select_list_tv_title)
    public TextView tvTitle;

    /**
     * Passes the row view to BaseViewHolder; no views are looked up in this constructor.
     */
    public SelectListHolder(View itemView) {
        super(itemView);
    }
}
