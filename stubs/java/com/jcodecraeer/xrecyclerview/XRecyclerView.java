// Stand-in for XRecyclerView (a RecyclerView with pull-to-refresh, load-more and header views), which
// is not served. Pulling down at the top shows a spinner and calls LoadingListener.onRefresh until
// refreshComplete(); scrolling to the end shows a footer spinner and calls onLoadMore until
// loadMoreComplete(), or stops doing so after setNoMore(true). Header views sit above the items.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Refresh and load-more are shown as a plain spinner that appears or hides, with no arrow, no text
 * and no row height that follows the finger as in the library. Both rows are fixed items of
 * WrapAdapter, and only the visibility of their spinner changes.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH = -1001;

    private static final int TYPE_FOOTER = -1002;

    private static final int TYPE_HEADER_BASE = -2000;

    private final List<View> headerViews = new ArrayList<>();

    private final FrameLayout refreshHeader;

    private final FrameLayout footer;

    private Adapter originalAdapter;

    private WrapAdapter wrapAdapter;

    private LoadingListener loadingListener;

    private boolean pullRefreshEnabled = true;

    private boolean loadingMoreEnabled = true;

    private boolean refreshing;

    private boolean loadingMore;

    private boolean noMore;

    private float lastY = -1;

    private float pulled;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = spinnerRow(context);
        footer = spinnerRow(context);
        showSpinner(refreshHeader, false);
        showSpinner(footer, false);
        // One pixel high when idle, so that at the top the list reports it cannot scroll up.
        refreshHeader.setMinimumHeight(1);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    maybeLoadMore();
                }
            }
        });
    }

    private FrameLayout spinnerRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER);
        lp.topMargin = size / 4;
        lp.bottomMargin = size / 4;
        row.addView(bar, lp);
        return row;
    }

    private static void showSpinner(FrameLayout row, boolean show) {
        row.getChildAt(0).setVisibility(show ? VISIBLE : GONE);
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreComplete();
        }
    }

    public void setNoMore(boolean noMore) {
        // Here this only hides the footer spinner; the library's footer instead shows a no-more
        // text in that state.
        this.noMore = noMore;
        loadingMore = false;
        showSpinner(footer, false);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        headerViews.remove(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Starts a refresh as if the user had pulled: scrolls to the top and calls onRefresh. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        showSpinner(refreshHeader, false);
        noMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        showSpinner(footer, false);
    }

    private void startRefresh() {
        refreshing = true;
        showSpinner(refreshHeader, true);
        loadingListener.onRefresh();
    }

    private void maybeLoadMore() {
        if (!loadingMoreEnabled || loadingListener == null || loadingMore || refreshing || noMore
                || wrapAdapter == null || originalAdapter == null || originalAdapter.getItemCount() == 0) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : into) {
                last = Math.max(last, p);
            }
        } else {
            return;
        }
        if (last >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            showSpinner(footer, true);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (!canScrollVertically(-1) && pullRefreshEnabled) {
                    pulled = Math.max(0, pulled + dy);
                }
                break;
            default:
                lastY = -1;
                // A refresh starts only on release, after more than 80 dp of downward pull at the
                // top. Nothing moves while dragging, and every touch still reaches the normal
                // scrolling.
                if (pulled > 80 * getResources().getDisplayMetrics().density
                        && pullRefreshEnabled && loadingListener != null && !refreshing) {
                    startRefresh();
                }
                pulled = 0;
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        originalAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** The adapter handed to setAdapter, without the header and footer rows. */
    @Override
    public Adapter getAdapter() {
        return originalAdapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isExtra(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** Refresh row, header views, the items, then the footer row. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int offset() {
            return 1 + headerViews.size();
        }

        boolean isExtra(int position) {
            return position < offset() || position >= offset() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // The footer row is counted even when load-more is disabled, whereas the library
            // leaves it out in that case; with its spinner gone, the row takes no visible space.
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            int inner = position - offset();
            if (inner >= adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(inner);
        }

        @Override
        public long getItemId(int position) {
            int inner = position - offset();
            return isExtra(position) ? NO_ID : adapter.getItemId(inner);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View extra = null;
            if (viewType == TYPE_REFRESH) {
                extra = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                extra = footer;
            } else if (viewType <= TYPE_HEADER_BASE && TYPE_HEADER_BASE - viewType < headerViews.size()) {
                extra = headerViews.get(TYPE_HEADER_BASE - viewType);
            }
            if (extra != null) {
                if (extra.getParent() instanceof ViewGroup) {
                    ((ViewGroup) extra.getParent()).removeView(extra);
                }
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.setFullSpan(true);
                    extra.setLayoutParams(lp);
                } else if (!(extra.getLayoutParams() instanceof LayoutParams)) {
                    extra.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(extra) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isExtra(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isExtra(position)) {
                adapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
