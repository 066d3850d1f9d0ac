/*
 * Shows a paged, pull-to-refresh list of moments: the signed-in user's own, or another user's when
 * a user code arrives in the launching intent. onCreate reads the intent extras, then initUI wires
 * up the list, adapter and loading view and starts the first LoadData call. LoadData picks one of
 * two API calls based on the user code. Both callbacks share the page counter and the momentsBeans
 * list, which the adapter also holds. XRecyclerView's refresh and load-more hooks call back into
 * LoadData, and refresh first resets page to 0.
 */
package android.core.compat.activity;

import app.adapter.MomentsAdapter;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MomentsBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.common.IntentKeys;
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

/**
 * Moments activity
 */
@ContentView(R.layout.activity_moments)
public class MomentsActivity extends BaseActivity implements XRecyclerView.LoadingListener {

	/**
	 * Handle for the request in flight; replaced on each LoadData call and cancelled on refresh
	 * and on destroy.
	 */
	Callback.Cancelable cancelable;
	/**
	 * Backing list shared with the adapter; callbacks change it in place and then notify the
	 * adapter, so it must not be reassigned.
	 */
	List<MomentsBean> momentsBeans = new ArrayList<MomentsBean>();
	RecyclerViewNoBugLinearLayoutManager mLayoutManager;
	@ViewInject(R.id.momentsXRV)
	private XRecyclerView xrecList;
	@ViewInject(R.id.mUILoadingView)
	private UILoadingView mUILoadingView;
	
	private MomentsAdapter mMomentsAdapter;

	/**
	 * Empty or null means the user's own moments; set once in onCreate from the intent extras.
	 */
	private String mUserCode;
	private String mNickname;
	/**
	 * Zero-based index of the next page to request; it advances only after a successful response,
	 * so a failed load retries the same page.
	 */
	private int page = 0;

	/**
	 * Click handler bound by xUtils to the back and notice buttons; back closes the screen and
	 * notice opens MyMomentsNoticeActivity.
	 */
	@Event({R.id.toolbar_rl_back,R.id.toolbar_rl_notice})
	private void OnClick(View view){
		switch (view.getId()){
		case R.id.toolbar_rl_back:
			finish();
			break;
		case R.id.toolbar_rl_notice:
			Intent mIntent=new Intent(MomentsActivity.this,MyMomentsNoticeActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	private void LoadData() {
		// Captured because onSuccess increments page before onFinished runs. For a first-page
		// request, page becomes 1 but requestPage stays 0, so onFinished still ends the refresh
		// rather than the load-more.
		final int requestPage = page;
		if (TextUtils.isEmpty(mUserCode))
			cancelable =UserApi.fetchMyMoments(page,
					new ApiCallback2<ResponseBean>() {
						// Set only in onSuccess and reapplied in onFinished; after an error it
						// keeps its default false, so load-more stays enabled.
						private boolean noMore;

						@Override
						public void onSuccess(ResponseBean bean) {
							if (bean.getStatus() == MessageCodes.SUCCEED) {
								List<MomentsBean> list = JSON.parseArray(bean.getResult(), MomentsBean.class);
								// A page-0 response replaces the list rather than appending, which
								// is how a pull refresh discards older items.
								if (page == 0) {
									momentsBeans.clear();
									mMomentsAdapter.notifyDataSetChanged();
								}
								page += 1;
								if (list != null && list.size() > 0)
								{
									momentsBeans.addAll(list);
									mMomentsAdapter.notifyDataSetChanged();
								}
								
								// A page with fewer than 15 items is taken as the last one: 15
								// items keep load-more on, while 14 or a null list turn it off.
								if (list != null && list.size() >= 15) {
									noMore = false;
									xrecList.setNoMore(false);
								} else {
									noMore = true;
									xrecList.setNoMore(true);
								}
								
								// With no items at all, the custom layout (set to empty_layout in
								// initUI) is shown; its click listener does nothing.
								if(mMomentsAdapter.getItems().size()>0)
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
								// A failed status keeps already loaded items visible. Only an
								// empty list falls back to the network error view, whose click
								// shows loading and retries with the unchanged page.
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
		else
			cancelable = UserApi.fetchUserMoments(mUserCode, page,
					new ApiCallback2<ResponseBean>() {
						private boolean noMore;

						@Override
						public void onSuccess(ResponseBean bean) {
							if (bean.getStatus() == MessageCodes.SUCCEED) {
								List<MomentsBean> list = JSON.parseArray(bean.getResult(), MomentsBean.class);
								if (page == 0) {
									momentsBeans.clear();
									mMomentsAdapter.notifyDataSetChanged();
								}
								page += 1;
								if (list != null && list.size() > 0)
								{
									momentsBeans.addAll(list);
									mMomentsAdapter.notifyDataSetChanged();
								}
								if (list != null && list.size() >= 15) {
									noMore = false;
									xrecList.setNoMore(false);
								} else {
									noMore = true;
									xrecList.setNoMore(true);
								}
								
								if(mMomentsAdapter.getItems().size()>0)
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
		// The adapter shares momentsBeans; the flag is true when viewing another user's moments.
		mMomentsAdapter = new MomentsAdapter(mContext,momentsBeans,!TextUtils.isEmpty(mUserCode));
		xrecList.setAdapter(mMomentsAdapter);
		
		mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
		// Loading is shown before the first request, so the callbacks can replace it with the
		// content, empty or error state.
		mUILoadingView.showLoading();
		LoadData();

		// App.pageLimit drives the notice badge: 7 shows "7", 120 shows "99+", and zero or less
		// hides the badge.
		if(App.pageLimit>0){
			String showNum = App.pageLimit>99? "99+" : (App.pageLimit+"");
			tvMtNoticeNum.setText(showNum);
			tvMtNoticeNum.setVisibility(View.VISIBLE);
		}else{
			tvMtNoticeNum.setVisibility(View.GONE);
		}
	}

	/**
	 * Extras are added only for a non-empty user code, so an empty code opens the user's own
	 * moments.
	 */
	public static void openMomentsActivity(Context context, String userCode,
			String nickName) {
		Intent intent = new Intent(context, MomentsActivity.class);
		if (!TextUtils.isEmpty(userCode)) {
			intent.putExtra(IntentKeys.PROFILE_BASIC_CODE_KEY, userCode);
			intent.putExtra(IntentKeys.PROFILE_BASIC_NAME_KEY, nickName);
		}
		context.startActivity(intent);
	}
	public static void openMomentsActivity(Context context) {
		openMomentsActivity(context, "", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These must be read before initUI, because both the adapter flag and LoadData's choice of
		// API call depend on mUserCode.
		mUserCode = getIntent().getStringExtra(IntentKeys.PROFILE_BASIC_CODE_KEY);
		mNickname = getIntent().getStringExtra(IntentKeys.PROFILE_BASIC_NAME_KEY);
		if (!TextUtils.isEmpty(mUserCode))
			setToolbarTitle(String.format(getString(R.string.user_moments), mNickname));
		else
			setToolbarTitle(getString(R.string.my_moments));
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		toolbar_rl_back.setVisibility(View.VISIBLE);
		toolbar_rl_notice.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		// Cancels any pending request before the activity is destroyed.
		if (cancelable != null)
			cancelable.cancel();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Cancels a request still in flight before page is reset, so the new request fetches page
		// 0 and its response clears the list.
		if (cancelable != null)
			cancelable.cancel();
		page = 0;
		LoadData();
	}

	@Override
	public void onLoadMore() {
		// Continues from the current page without cancelling anything; page already points past
		// the last loaded page.
		LoadData();
	}

}
