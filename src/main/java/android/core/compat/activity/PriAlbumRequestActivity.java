/*
 * Shows a paged list of private-album access requests with pull-to-refresh and load-more. LoadData
 * fetches the page held in the page field, clears the list when that page is 0, appends the parsed
 * rows and advances page. onRefresh resets page to 0 and cancels the pending call first, while
 * onLoadMore simply fetches the next page. UILoadingView switches between loading, content, an
 * empty layout and a retry error view, and onDestroy cancels any request still running.
 */
package android.core.compat.activity;

import app.adapter.PrivateAlbumRequestAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.PrivateAlbumRequestBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import app.common.MessageCodes;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiCallback2;
import app.net.UserApi;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pri_ablum_request)
public class PriAlbumRequestActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    private PrivateAlbumRequestAdapter mPriAlbumRequestAdapter;

    @ViewInject(R.id.list)
    private XRecyclerView xrecList;

    RecyclerViewNoBugLinearLayoutManager mLayoutManager;

    List<PrivateAlbumRequestBean> privateAlbumRequestBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.manage_access));
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

    private void initUI() {

        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        // StaggeredGridLayoutManager.VERTICAL is the same int as the linear vertical orientation,
        // so this gives a plain vertical list.
        mLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        xrecList.setLayoutManager(mLayoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);

        mPriAlbumRequestAdapter = new PrivateAlbumRequestAdapter(mContext, privateAlbumRequestBeans);
        xrecList.setAdapter(mPriAlbumRequestAdapter);

        // The custom layout is the empty state that showCustom displays when a load succeeds with
        // no rows at all.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();
        LoadData();
    }

    /**
     * Next page to request, starting at 0; it advances only after a successful response, so a
     * failed load retries the same page.
     */
    private int page = 0;


    private void LoadData() {
        // Captured so onFinished ends the right gesture even though page has advanced by then:
        // page 0 ends a refresh, and any other page ends a load-more.
        final int requestPage = page;
        cancelable = UserApi.fetchAlbumRequests(page, new ApiCallback2<ResponseBean>() {
            private boolean noMore;

            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == MessageCodes.SUCCEED) {
                    App.pageOffset = 0;
                    List<PrivateAlbumRequestBean> uaList = JSON.parseArray(result.getResult(), PrivateAlbumRequestBean.class);
                    // Clearing on page 0 makes a refresh replace the list instead of appending
                    // duplicate rows.
                    if (page == 0) {
                        privateAlbumRequestBeans.clear();
                        mPriAlbumRequestAdapter.notifyDataSetChanged();
                    }
                    page++;
                    // a full page of 15 means more may follow
                    if (uaList == null || uaList.size() < 15) {
                        noMore = true;
                        xrecList.setNoMore(true);
                    } else {
                        noMore = false;
                        xrecList.setNoMore(false);
                    }
                    if (uaList != null && uaList.size() > 0) {
                        privateAlbumRequestBeans.addAll(uaList);
                        mPriAlbumRequestAdapter.notifyDataSetChanged();
                    }
                    // The choice between the empty layout and content depends on the adapter's
                    // total rows, so an empty later page still shows earlier rows.
                    if (mPriAlbumRequestAdapter.getItems().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom();
                    }
                } else {
                    // On a non-success status, rows already shown stay visible; only an empty list
                    // turns into the error view, whose retry shows loading again and reloads the
                    // same page.
                    if (privateAlbumRequestBeans != null && privateAlbumRequestBeans.size() > 0) {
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
                if (privateAlbumRequestBeans != null && privateAlbumRequestBeans.size() > 0) {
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
                // noMore stays false after a failure, so this re-enables load-more and the user
                // can try the failed page again.
                xrecList.setNoMore(noMore);
            }
        });
    }

    @Event({R.id.toolbar_rl_back})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Cancels the pending request before resetting page, so its response is not handled after
        // the reset.
        if (cancelable != null) {
            cancelable.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        LoadData();
    }

    /**
     * Handle of the latest fetchAlbumRequests call, used by onRefresh and onDestroy.
     */
    Callback.Cancelable cancelable;
    Callback.Cancelable cancelable1;
}
