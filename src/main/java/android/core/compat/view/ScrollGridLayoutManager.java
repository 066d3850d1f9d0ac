package android.core.compat.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid for a RecyclerView placed inside a scroll view: the list does not scroll by itself, the
 * outer scroll view moves it.
 */
public class ScrollGridLayoutManager extends StaggeredGridLayoutManager {

    public ScrollGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
