/*
 * Lists moment notices in a paged, pull-to-refresh list, with the same loading, page counting and
 * empty/error handling as MomentsActivity but a single API call. onCreate sets the title and calls
 * initUI, which wires the list and adapter to momentsBeans and starts LoadData. Refresh resets
 * page to 0, and load-more continues from the current page. Each successful fetch sets the shared
 * App.pageLimit to 0, which is the value MomentsActivity shows as its notice badge count.
 */
package android.core.compat.activity;

import app.adapter.MomentNoticeAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MomentNoticeBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.view.View;

import app.common.MessageCodes;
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

@ContentView(R.layout.activity_my_moments_notice)
public class MyMomentsNoticeActivity extends BaseActivity implements XRecyclerView.LoadingListener {

	/**
	 * Current request; cancelled on refresh and on destroy.
	 */
	Callback.Cancelable cancelable;
	List<MomentNoticeBean> momentsBeans = new ArrayList<MomentNoticeBean>();
	RecyclerViewNoBugLinearLayoutManager mLayoutManager;
	@ViewInject(R.id.momentsXRV)
	private XRecyclerView xrecList;
	@ViewInject(R.id.mUILoadingView)
	private UILoadingView mUILoadingView;

	private MomentNoticeAdapter mMomentNoticeAdapter;
	/**
	 * Next page to request; advanced only by a successful response.
	 */
	private int page = 0;

	@Event(R.id.toolbar_rl_back)
	private void OnClick(View view) {
		switch (view.getId()) {
		case R.id.toolbar_rl_back:
			finish();
			break;
		}
	}

	/**
	 * Shares page and momentsBeans with the adapter and the refresh hooks. requestPage keeps the
	 * page this call was made for, since onSuccess advances page before onFinished chooses between
	 * refreshComplete and loadMoreComplete.
	 */
	private void LoadData() {
		final int requestPage = page;
		cancelable =UserApi.fetchMyMomentsNotices(page,new ApiCallback2<ResponseBean>() {
				private boolean noMore;

				@Override
				public void onSuccess(ResponseBean bean) {
					if (bean.getStatus() == MessageCodes.SUCCEED) {

						// Zeroes the shared count that MomentsActivity.initUI reads, so a
						// MomentsActivity created afterwards hides its badge.
						App.pageLimit=0;
						List<MomentNoticeBean> list = JSON.parseArray(bean.getResult(), MomentNoticeBean.class);
						if (page == 0) {
							momentsBeans.clear();
							mMomentNoticeAdapter.notifyDataSetChanged();
						}
						page += 1;
						if (list != null && list.size() > 0){
							momentsBeans.addAll(list);
							mMomentNoticeAdapter.notifyDataSetChanged();
						}
						// 15 or more items keep load-more enabled; a shorter or null page marks
						// the end, and noMore is reapplied in onFinished.
						if (list != null && list.size() >= 15) {
							noMore = false;
							xrecList.setNoMore(false);
						} else {
							noMore = true;
							xrecList.setNoMore(true);
						}

						if(mMomentNoticeAdapter.getItems().size()>0)
							mUILoadingView.showContent();
						else
						{
							mUILoadingView.showCustom(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
						}
					} else {
						// If items are already shown, a failure keeps them; otherwise the error
						// view's click shows loading and retries the same page.
						if (momentsBeans != null && momentsBeans.size() > 0) {
							mUILoadingView.showContent();
							return;
						}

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
				public void onError(Throwable ex, boolean isNet) {
					if (momentsBeans != null && momentsBeans.size() > 0) {
						mUILoadingView.showContent();
						return;
					}

					mUILoadingView.showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mUILoadingView.showLoading();
							LoadData();
						}
					});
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

	private void initUI() {
		mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
		mLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
		xrecList.setLayoutManager(mLayoutManager);
		xrecList.setLoadingMoreEnabled(true);
		xrecList.setLoadingListener(this);
		xrecList.setPullRefreshEnabled(true);
		mMomentNoticeAdapter = new MomentNoticeAdapter(mContext, momentsBeans);
		xrecList.setAdapter(mMomentNoticeAdapter);

		// This empty layout is what showCustom displays when a successful load leaves no items.
		mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
		mUILoadingView.showLoading();
		LoadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(getString(R.string.set_notic));
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		toolbar_rl_back.setVisibility(View.VISIBLE);
		// INVISIBLE hides this toolbar view but keeps its layout space.
		toolbar_rl_none.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		if (cancelable != null) {
			cancelable.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Cancels the in-flight request before resetting to the first page.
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

}
