/*
 * Shows a fixed row of five stars, filling the first selectedStars of them in the rating color and
 * the rest in the hint color. A tap sets the count to the tapped index plus one, redraws every
 * star and reports position and count to the optional listener. While disabled, taps are ignored
 * and the current colors stay.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import org.xutils.view.annotation.ViewInject;

import android.core.compat.app.BaseViewHolder;

public class RateStarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * Number of filled stars, from 0 to 5; it starts at 0, so every star first shows the hint
     * color.
     */
    private int selectedStars = 0;
    private boolean enabled = true;
    private Context context;

    public RateStarAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StarViewHolder myViewHolder = (StarViewHolder) holder;
        // With selectedStars 3, positions 0, 1 and 2 get the rating color and 3 and 4 the hint
        // color.
        if (position < selectedStars)
            myViewHolder.iv_star.setColorFilter(ContextCompat.getColor(context, R.color.rate_us_stars), PorterDuff.Mode.SRC_IN);
        else
            myViewHolder.iv_star.setColorFilter(ContextCompat.getColor(context, R.color.reg_textcolorhint), PorterDuff.Mode.SRC_IN);

        myViewHolder.iv_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled) {
                    return;
                }
                // Tapping the third star (position 2) gives 3, and tapping it again keeps 3, so
                // taps can never bring the rating back to zero.
                selectedStars = position + 1;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, selectedStars);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_dialog_rate_us_star, viewGroup, false);
        return new StarViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always five cells, so positions run 0 to 4 and selectedStars can reach at most 5.
        return 5;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public class StarViewHolder extends BaseViewHolder {
        /**
         * Assigned through the ViewInject annotation rather than looked up in this class.
         */
        @ViewInject(R.id.iv_star)
        private ImageView iv_star;

        public StarViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OnItemClickListener {

        /**
         * @param view     itemView
         * @param position item position
         * @param stars    星级别
         */
        void onItemClick(View view, int position, int stars);
    }

}
