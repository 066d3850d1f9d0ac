/*
 * Shows the replies in one feedback thread, styling support replies apart from the others. A reply
 * with an empty nickname is labelled "Support" and gets the theme name colour and the main text
 * colour. Any other reply gets the layout's original name colours, captured from the first holder,
 * and the secondary text colour.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.FeedbackReplyBean;
import android.text.TextUtils;
import android.view.View;

import app.util.TimeFormatter;
import androidx.core.content.ContextCompat;
import viewholder.ConnectHolder;

import com.telritix.hookupsapp.R;

import java.util.List;

public class FeedbackReplyAdapter extends BaseListAdapter<FeedbackReplyBean, ConnectHolder> {

    /**
     * Holds the layout's default username colours, read once in createViewHolder. They are needed
     * because a recycled row may still carry the theme colour from a support reply.
     */
    private ColorStateList nameColors;


    public FeedbackReplyAdapter(Context context, List<FeedbackReplyBean> list) {
        super(context, list);
    }

    @Override
    protected void bindItem(ConnectHolder viewHolder, final FeedbackReplyBean item, int position) {

        // An empty or null nickname falls back to the "Support" label.
        String name = TextUtils.isEmpty(item.getNickname()) ?"Support": item.getNickname();
        viewHolder.tvUsername.setText(name);

        viewHolder.tvConnect.setText(item.getContent());
        viewHolder.tvTime.setText(TimeFormatter.format(item.getCreatetime()));

        // The test uses the shown name, so a reply whose nickname is literally "Support" is styled
        // the same as one with no nickname.
        if("Support".equals(name)){
            viewHolder.tvUsername.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            viewHolder.tvConnect.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }else{
            viewHolder.tvUsername.setTextColor(nameColors);
            viewHolder.tvConnect.setTextColor(ContextCompat.getColor(context, R.color.text_color_vice));
        }
    }


    @Override
    protected ConnectHolder createViewHolder(View itemView) {
        ConnectHolder holder = new ConnectHolder(itemView);
        // Only the first holder's colours are kept; later holders come from the same layout.
        if (nameColors == null) {
            nameColors = holder.tvUsername.getTextColors();
        }
        return holder;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_feedback_reply;
    }
}
