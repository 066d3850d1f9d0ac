/*
 * Binds feedback threads to rows with title, content, formatted creation time and an unread marker
 * shown when getIsread() is 1. Tapping a row starts FeedbackDetailsActivity with the feedback id
 * under IntentKeys.SELECT_KEY_KEY. The cast means the context must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.FeedbackDetailsActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.FeedbackBean;
import android.view.View;

import app.common.IntentKeys;
import app.util.TimeFormatter;
import viewholder.NotificationHolder;

import com.telritix.hookupsapp.R;

import java.util.List;

public class FeedbackAdapter extends BaseListAdapter<FeedbackBean, NotificationHolder> {


    public FeedbackAdapter(Context context, List<FeedbackBean> list) {
        super(context, list);
    }

    @Override
    protected void bindItem(NotificationHolder viewHolder, final FeedbackBean item, int position) {

        viewHolder.tvTitle.setText(item.getTitle());
        // Both branches set the marker, so a recycled row never keeps an earlier item's state.
        if (item.getIsread() == 1) {
            viewHolder.tvUnread.setVisibility(android.view.View.VISIBLE);
        } else {
            viewHolder.tvUnread.setVisibility(android.view.View.GONE);
        }

        viewHolder.rlItem.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent intent = new Intent(context, FeedbackDetailsActivity.class);
                // Only the id is handed to the details screen; the item itself is not passed.
                intent.putExtra(IntentKeys.SELECT_KEY_KEY, item.getId());
                ((Activity) context).startActivity(intent);
            }
        });

        viewHolder.tvConnect.setText(item.getContent());
        // The raw creation time goes through TimeFormatter before display.
        viewHolder.tvTime.setText(TimeFormatter.format(item.getCreatetime()));
    }


    @Override
    protected NotificationHolder createViewHolder(View itemView) {
        return new NotificationHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_feedback_list;
    }
}
