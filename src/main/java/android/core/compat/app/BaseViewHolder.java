/*
 * Wraps an item view and has xUtils inject the subclass's annotated view fields from it at
 * construction.
 */
package android.core.compat.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.xutils.x;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View convertView) {
        super(convertView);

        x.view().inject(this, convertView);
    }
}
