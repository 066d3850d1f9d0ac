/*
 * Base RecyclerView adapter that inflates one item layout for every view type, wraps it with the
 * subclass's createViewHolder and passes each position's item to bindItem. The list is held by
 * reference, so changes to it show up once the adapter is notified. Positions past the end of the
 * list are bound with a null item.
 */
package android.core.compat.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T, S extends BaseViewHolder> extends RecyclerView.Adapter {
    protected Context context;
    private List<T> items;
    private View currentItemView;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 创建ViewHolder
     *
     * @param itemView ViewHolder持有的View
     * @return ViewHolder
     */
    protected abstract S createViewHolder(View itemView);

    /**
     * 将数据绑定进ItemView
     *
     * @param holder   ItemView
     * @param item     ItemView对应的数据
     * @param position Item下标
     */
    protected abstract void bindItem(S holder, T item, int position);

    /**
     * 获取Item布局的LayoutId
     *
     * @return Item布局的LayoutId
     */
    protected abstract int getItemLayoutId();

    @NonNull
    @Override
    public S onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // currentItemView is overwritten on each call, so it only holds the most recently created
        // item view.
        currentItemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        S viewHodler = createViewHolder(currentItemView);
        return viewHodler;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond the list size bind a null item, so bindItem must accept null.
        if (position < items.size()) {
            bindItem((S) holder, items.get(position), position);
        } else {
            bindItem((S) holder, null, position);
        }
    }
}
