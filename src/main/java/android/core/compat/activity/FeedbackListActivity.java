/*
 * Shows a list of feedback entries with pull-to-refresh and load-more, fetched page by page
 * through UserApi.fetchFeedbacks. Every request shares the page counter and the feedbackBeans
 * list. A response for page 0 replaces the list, and each successful response advances the page
 * and appends its rows. initUI wires up the list and adapter, then starts the first load. Pulling
 * down calls onRefresh, which resets to page 0, and scrolling to the end calls onLoadMore, which
 * fetches the current page.
 */
package android.core.compat.activity;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.FeedbackBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.view.View;

import app.adapter.FeedbackAdapter;
import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback_list)
public class FeedbackListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Handle of the latest fetch. onRefresh cancels it before restarting at page 0, and onDestroy
     * cancels it so a pending request is dropped when the screen closes.
     */
    Callback.Cancelable cancelable;
    Callback.Cancelable cancelable1;
    private FeedbackAdapter mFeedbackListAdapter;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.list)
    private XRecyclerView xrecList;
    /**
     * Backing list handed to the adapter in initUI. It is only cleared or appended in place, each
     * time followed by notifyDataSetChanged, and is never replaced.
     */
    List<FeedbackBean> feedbackBeans = new ArrayList<FeedbackBean>();

    /**
     * Next page index to request, starting at 0. It grows only after a successful response, so a
     * failed request or its retry asks for the same page again.
     */
    private int page = 0;
    RecyclerViewNoBugLinearLayoutManager mLayoutManager;

    private void LoadData() {

        // Snapshot of the page at call time, needed because onSuccess increments page before
        // onFinished runs. onFinished uses it to end either the refresh or the load-more
        // animation.
        final int requestPage = page;
        cancelable = UserApi.fetchFeedbacks(page, new ApiCallback2<ResponseBean>() {
            // Stays false unless onSuccess sets it, so after an error onFinished clears the
            // no-more footer.
            private boolean noMore;

            @Override
            public void onSuccess(ResponseBean userBasicBean) {
                if (userBasicBean.getStatus() == MessageCodes.SUCCEED) {
                    App.pageSize=0;
                    List<FeedbackBean> newses = JSON.parseArray(userBasicBean.getResult(), FeedbackBean.class);
                    // A first-page response drops the old rows, so a refresh replaces them instead
                    // of duplicating them.
                    if (page == 0) {
                        feedbackBeans.clear();
                        mFeedbackListAdapter.notifyDataSetChanged();
                    }
                    page += 1;
                    // A page shorter than 15 items is treated as the last one. For example, 12
                    // results turn on no-more, while 15 keep load-more enabled.
                    if (newses != null && newses.size() >= 15) {
                        noMore = false;
                        xrecList.setNoMore(false);
                    } else {
                        noMore = true;
                        xrecList.setNoMore(true);
                    }

                    if (newses != null && newses.size() > 0) {
                        feedbackBeans.addAll(newses);
                        mFeedbackListAdapter.notifyDataSetChanged();
                    }

                    // When there are no rows at all, including earlier ones, the custom empty
                    // layout chosen in initUI is shown.
                    if (mFeedbackListAdapter.getItems().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom();
                    }
                    App.pageSize = 0;
                } else {
                    // With a non-success status, rows already shown are kept. Only an empty list
                    // falls back to the error screen, whose retry reloads the current page.
                    if (feedbackBeans != null && feedbackBeans.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (feedbackBeans != null && feedbackBeans.size() > 0) {
                    mUILoadingView.showContent();
                } else {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                if (requestPage == 0) {
                    xrecList.refreshComplete();
                } else {
                    xrecList.loadMoreComplete();
                }
                xrecList.setNoMore(noMore);
            }
        });
    }

    @Event(value = {R.id.toolbar_rl_back})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initUI() {
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(mLayoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);

        mFeedbackListAdapter = new FeedbackAdapter(mContext, feedbackBeans);
        xrecList.setAdapter(mFeedbackListAdapter);

        // Set before showLoading and the first fetch, so an empty first page can already show it.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();
        LoadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_feedback_list));
        initUI();
    }

    @Override
    public void onDestroy() {
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

        LoadData();
    }

    @Override
    public void onRefresh() {
        if (cancelable != null) {
            cancelable.cancel();
        }
        // Resetting after the cancel makes the next response clear the list and end the refresh
        // animation.
        page = 0;
        LoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

    }

}
