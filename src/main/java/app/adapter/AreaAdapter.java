/*
 * Lists areas by English name and highlights each one whose path string appears inside the current
 * selectedPath. A tap replaces selectedPath with the tapped area's path and rebinds every row so
 * the highlight moves. It then reports the area to the item click listener. In single-choice mode,
 * areas whose path has four or more comma-separated parts are open only to a gold current user;
 * other users are sent to the payment page and the selection stays as it was.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.bean.AreaInfoDB;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.page.PageManager;
import listener.OnItemClickListener;
import listener.OnSelectListener;
import viewholder.SelectListHolder;

import com.telritix.hookupsapp.R;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    List<AreaInfoDB> areas;

    /**
     * This is the comma-separated path of the chosen area. It is matched by substring, so
     * ancestors of the choice are highlighted too. Example: with selectedPath "1,12,123", the
     * areas with paths "1,12" and "1,12,123" both show as selected.
     */
    String selectedPath;

    private OnItemClickListener itemClickListener;

    private OnSelectListener selectListener;

    private boolean singleChoice = false;


    public AreaAdapter(Context context, List<AreaInfoDB> areas, String selectedPath, boolean singleChoice) {
        this.context = context;
        this.areas = areas;
        this.selectedPath = selectedPath;
        this.singleChoice = singleChoice;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SelectListHolder holder = (SelectListHolder) viewHolder;

        final AreaInfoDB area = areas.get(position);

        holder.tvTitle.setText(area.getNameEN());



        // Both strings must be non-empty before the substring test. Every bind of a matching row
        // also calls selectListener.onSelect, so the listener fires once per bind of each matching
        // row, not once per selection.
        if (!TextUtils.isEmpty(selectedPath) && !TextUtils.isEmpty(area.getPath()) && selectedPath.contains(area.getPath())) {
            holder.tvTitle.setSelected(true);

            if (selectListener != null) {
                selectListener.onSelect(area, position);
            }
        } else {
            holder.tvTitle.setSelected(false);
        }


        holder.tvTitle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {


                // The handler splits the path without a null check, so clickable areas need a
                // non-null path. Example: "1,12,123,1234" gives four parts, which triggers the
                // gold check in single-choice mode.
                String[] paths = area.getPath().split(",");

                if (singleChoice) {
                    if (paths.length >= 4) {
                        // Gold means a non-null current user with getIsgold() == 1. Without it the
                        // payment page opens and selectedPath is left unchanged.
                        if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 1) {
                            selectedPath = area.getPath();
                            // Selection is computed in onBindViewHolder, so rebinding all rows is
                            // what clears the old highlight and sets the new one.
                            notifyDataSetChanged();
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(view, area, position);
                            }
                        } else {
                            PageManager.getInstance().openPayment(context);
                        }
                    } else {
                        selectedPath = area.getPath();
                        notifyDataSetChanged();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, area, position);
                        }
                    }

                } else {
                    selectedPath = area.getPath();
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, area, position);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SelectListHolder(LayoutInflater.from(context).inflate(R.layout.item_select, viewGroup, false));
    }
}
