/*
 * Shows the logged-in user's blocked users in a pull-to-refresh, load-more list and lets rows be
 * unblocked. initUI binds BlockedUserAdapter to the shared nearUserBeans list and starts the first
 * LoadData. A pull-down calls onRefresh, which resets page to 0, and reaching the end calls
 * onLoadMore, which fetches the next page. UILoadingView switches between loading, content, empty
 * and network-error states. unBlock removes one row once the server confirms and posts a
 * ProfileRefreshEvent, and onDestroy cancels both pending requests.
 */
package android.core.compat.activity;

import org.greenrobot.eventbus.EventBus;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugStaggeredGridLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.adapter.BlockedUserAdapter;
import app.common.MessageCodes;
import event.ProfileRefreshEvent;
import app.net.ApiCallback2;
import app.net.UserApi;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//黑名单列表页面
@ContentView(R.layout.activity_blocked_list)
public class BlockedListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.blockedXRV)
    private XRecyclerView xrecList;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    private BlockedUserAdapter mBlockedAdapter;

    /**
     * Backing list passed to BlockedUserAdapter in initUI; LoadData appends to it and unBlock
     * removes from it, each change followed by notifyDataSetChanged.
     */
    List<NearUserBean> nearUserBeans = new ArrayList<>();
    /**
     * Next page to request, starting at 0. It only advances on a successful response, so a failed
     * load retries the same page; onRefresh sets it back to 0.
     */
    private int page = 0;
    RecyclerViewNoBugStaggeredGridLayoutManager mLayoutManager;
    /**
     * Handle for the pending list request, cancelled by onRefresh and onDestroy.
     */
    Callback.Cancelable cancelable;
    Callback.Cancelable unblockCancelable;

    /**
     * Fetches the current page of blocked users; does nothing when there is no current user or its
     * session id is empty.
     */
    private void LoadData() {
        if (App.getCurrentUser() == null || TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {
            return;
        }
        // Kept because onSuccess may already have incremented page by the time onFinished runs;
        // onFinished uses this copy to end either the pull-refresh (page 0) or the load-more
        // animation.
        final int requestPage = page;
        cancelable = UserApi.fetchBlockedUsers(page, new ApiCallback2<ResponseBean>() {
            // Starts as false, so when onError runs instead of onSuccess, onFinished leaves
            // load-more enabled.
            private boolean noMore;

            @Override
            public void onSuccess(ResponseBean data) {
                if (data.getStatus() == MessageCodes.SUCCEED) {
                    List<NearUserBean> beans = JSON.parseArray(data.getResult(), NearUserBean.class);
                    // A first-page response replaces the list, so a refresh does not duplicate
                    // rows already shown.
                    if (page == 0) {
                        nearUserBeans.clear();
                        mBlockedAdapter.notifyDataSetChanged();
                    }
                    page++;
                    if (beans != null && beans.size() > 0) {
                        nearUserBeans.addAll(beans);
                        mBlockedAdapter.notifyDataSetChanged();
                    }
                    // A page of 15 or more rows means another page may exist. For example, 15 rows
                    // keeps load-more on, while 7 rows or a null parse marks the end of the list.
                    if (beans != null && beans.size() >= 15) {
                        noMore = false;
                        xrecList.setNoMore(false);
                    } else {
                        noMore = true;
                        xrecList.setNoMore(true);
                    }
                    // An empty result shows the custom empty_layout set in initUI, and its click
                    // listener does nothing.
                    if (mBlockedAdapter.getItems().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    // For a non-success status, rows already loaded stay visible; only with none
                    // is the error view shown, and its retry reloads the same page.
                    if (nearUserBeans != null && nearUserBeans.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (nearUserBeans != null && nearUserBeans.size() > 0) {
                    mUILoadingView.showContent();
                } else {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // Reapplies the end-of-list flag from onSuccess after the loading animation has
                // been completed.
                xrecList.setNoMore(noMore);
            }
        });
    }

    @Event(R.id.toolbar_rl_back)
    private void OnClick(View v) {
        if (v.getId() == R.id.toolbar_rl_back) {
            finish();
        }
    }

    private void initUI() {
        //设置瀑布流
        mLayoutManager = new RecyclerViewNoBugStaggeredGridLayoutManager(1, RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setOrientation(RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL);
        xrecList.setLayoutManager(mLayoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);
        mBlockedAdapter = new BlockedUserAdapter(mContext, nearUserBeans);
        xrecList.setAdapter(mBlockedAdapter);
        // Layout used for the empty state that LoadData shows through showCustom.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();
        LoadData();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(getString(R.string.set_blocked_list));
        initUI();

    }

    @Override
    public void onDestroy() {
        // Both the unblock and list requests are cancelled before super.onDestroy so they are
        // abandoned when the page closes.
        if (unblockCancelable != null) {
            unblockCancelable.cancel();
        }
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
        // An older request is abandoned before page returns to 0 and the first page is fetched
        // again.
        if (cancelable != null) {
            cancelable.cancel();
        }
        page = 0;
        LoadData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //显示返回按钮
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }


    //取消拉黑
    public void unBlock(int position, String userId) {
        // Takes the adapter row position and the user id. A progress indicator is shown until the
        // server answers. On success the row at position is removed only if position is still
        // inside the list, and ProfileRefreshEvent(false) is posted through EventBus to other
        // subscribers.
        ShowLoading();
        unblockCancelable = UserApi.unblockUser(userId, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean ps) {
                DismissLoading();
                // A non-success status is shown through ShowSerErrorTopMsg, and the list is left
                // unchanged.
                if (ps.getStatus() != MessageCodes.SUCCEED) {
                    ShowSerErrorTopMsg(ps.getStatus());
                } else {
                    if (nearUserBeans != null && nearUserBeans.size() > position) {
                        nearUserBeans.remove(position);
                        mBlockedAdapter.notifyDataSetChanged();
                    }
                    EventBus.getDefault().post(new ProfileRefreshEvent(false));
                }
            }

            @Override
            public void onError(java.lang.Throwable e, boolean isOnCallback) {
                DismissLoading();
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {
                // Ends any pull-refresh animation, whatever the outcome.
                xrecList.refreshComplete();
            }
        });
    }

}
