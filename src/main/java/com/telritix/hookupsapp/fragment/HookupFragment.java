/*
 * Shows a two-column, paged list of suggested profiles once the current user has opted in to
 * hookups. LoadData is the only path that fetches. It first checks the avatar-review state and the
 * non-gold paging limit, then asks for location permissions through a dialog. It then calls
 * UserApi.fetchHookups with mPage and appends the parsed results to nearUserBeans, the list the
 * adapter reads. Refresh, the opt-in button, some retries and EventBus events reset mPage to 0, so
 * the next successful load replaces the list instead of extending it. onViewCreated builds the UI
 * before onResume calls checkHookup, and the EventBus subscription lasts from onCreate to
 * onDestroy.
 */
package com.telritix.hookupsapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.core.compat.activity.FilterActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.SuggestedProfileBean;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.UploadPhotoDialog;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugStaggeredGridLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.page.PageManager;
import app.util.DensityUtils;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoadDataEvent;
import event.ReLoginEvent;
import event.UploadHeadImageEvent;
import event.UpgradeSuccessEvent;

import adapter.HookupListAdapter;

import listener.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements XRecyclerView.LoadingListener so that pull-to-refresh calls onRefresh and scrolling
 * to the end calls onLoadMore.
 */
@ContentView(R.layout.fragment_hookup)
public class HookupFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.llStartHookup)
    private View llStartHookup;
    @ViewInject(R.id.dataXRV)
    private XRecyclerView dataXRV;
    /**
     * Handle of the latest fetch only; each new request overwrites it, and onDestroy cancels
     * whatever it holds.
     */
    Callback.Cancelable cancelable;
    RecyclerViewNoBugStaggeredGridLayoutManager mLayoutManager;

    /**
     * Passed by reference to the adapter in initUI and only changed in place with clear and
     * addAll, never reassigned, so the adapter sees every change after notifyDataSetChanged.
     */
    List<SuggestedProfileBean> nearUserBeans = new ArrayList<>();
    private HookupListAdapter mHookupListAdapter;
    /**
     * Page to request next. At 0, a successful response clears the existing items first. It is
     * incremented after every SUCCEED response, even an empty one.
     */
    private int mPage = 0;
    public UploadPhotoDialog uploadDialog;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    private void LoadData() {
        // When the user has a new head image and headimgstate is 3, the upload dialog is shown
        // instead of fetching. Both spinners are stopped so the list is not left loading.
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getNewheadimg()) && App.getCurrentUser().getHeadimgstate() == 3) {
            uploadDialog.refreshAvatar();
            uploadDialog.show();
            dataXRV.loadMoreComplete();
            dataXRV.refreshComplete();
            return;
        }
        // Non-gold users get only the first page. Once page 0 succeeds, mPage is 1, so a later
        // load-more returns here and just ends its spinner.
        if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 0 && mPage > 0) {
            dataXRV.loadMoreComplete();
            dataXRV.refreshComplete();
            return;
        }
        // The fetch runs only inside the permission callback. A denial stops the spinners and
        // shows the network-error view, whose retry calls LoadData again.
        new PermissionRequestDialog(mContext, new PermissionCallback() {
            @Override
            public void Callback(boolean result) {
                if (!result) {
                    dataXRV.loadMoreComplete();
                    dataXRV.refreshComplete();
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                    return;
                }
                // Only the page varies; the other three numeric arguments are always 0.
                cancelable = UserApi.fetchHookups(mPage, 0, 0, 0, new ApiCallback2<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        if (result.getStatus() == MessageCodes.SUCCEED) {
                            List<SuggestedProfileBean> suggestedProfileBeans = JSON.parseArray(result.getResult(), SuggestedProfileBean.class);
                            // The list is cleared only when page 0 succeeds, not when the refresh
                            // starts, so old items stay visible until new ones arrive.
                            if (mPage == 0) {
                                nearUserBeans.clear();
                                mHookupListAdapter.notifyDataSetChanged();
                            }
                            mPage++;
                            if (suggestedProfileBeans != null && suggestedProfileBeans.size() > 0) {
                                nearUserBeans.addAll(suggestedProfileBeans);
                                mHookupListAdapter.notifyDataSetChanged();
                            }
                            // A full page is taken to be 15 items. 15 or more keeps load-more
                            // enabled; fewer, or null, marks the end. For example, 12 items sets
                            // noMore to true.
                            if (suggestedProfileBeans != null && suggestedProfileBeans.size() >= 15) {
                                dataXRV.setNoMore(false);
                            } else {
                                dataXRV.setNoMore(true);
                            }
                            // An empty list after a successful load shows the custom empty layout
                            // set in initUI, and tapping it opens FilterActivity.
                            if (nearUserBeans != null && nearUserBeans.size() > 0) {
                                mUILoadingView.showContent();
                            } else {//没有推荐的人
                                mUILoadingView.showCustom(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(getContext(), FilterActivity.class));
                                    }
                                });
                            }
                        } else if (result.getStatus() == MessageCodes.HEADIMAGE_BLOCKED) {
                            // A blocked head image only shows the upload dialog; the loading view
                            // keeps its current state.
                            uploadDialog.refreshAvatar();
                            uploadDialog.show();
                        } else if (result.getStatus() == MessageCodes.ACCOUNT_DELETED) {
                            // Account deletion is broadcast as a ReLoginEvent and not handled in
                            // this class.
                            EventBus.getDefault().post(new ReLoginEvent());
                        } else {
                            // For any other status, existing items stay visible. Only when the
                            // list is empty is a retry offered, and that retry resets mPage to 0.
                            if (nearUserBeans != null && nearUserBeans.size() > 0) {
                                mUILoadingView.showContent();
                            } else {
                                mUILoadingView.showNetworkError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mPage = 0;
                                        mUILoadingView.showLoading();
                                        LoadData();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Same fallback as for an unknown status, except that this retry keeps the
                        // current mPage.
                        if (nearUserBeans != null && nearUserBeans.size() > 0) {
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
                        // Stops both spinners once the request is finished, whichever result
                        // callback ran.
                        dataXRV.loadMoreComplete();
                        dataXRV.refreshComplete();
                    }
                });
            }
        }, App.getInstance().getLocationPermissions()).show();

    }

    /**
     * Runs on every resume. With no current user, the host activity is finished. With ishookup 1,
     * the list is shown, and a fresh load starts only if the list is empty. Otherwise the opt-in
     * panel replaces the list.
     */
    private void checkHookup() {
        if (App.getCurrentUser() != null) {
            if (App.getCurrentUser().getIshookup() == 1) {
                if (nearUserBeans == null || nearUserBeans.size() == 0) {
                    mPage = 0;
                    restartLoadData();
                }
                llStartHookup.setVisibility(View.GONE);
                mUILoadingView.setVisibility(View.VISIBLE);
            } else {
                llStartHookup.setVisibility(View.VISIBLE);
                mUILoadingView.setVisibility(View.GONE);
            }
        } else {
            getActivity().finish();
        }
    }

    public static HookupFragment getInstance() {
        return new HookupFragment();
    }

    /**
     * Must run before any LoadData call, because it creates uploadDialog and mHookupListAdapter,
     * which LoadData uses. onViewCreated runs before onResume, which meets this.
     */
    private void initUI() {
        mLayoutManager = new RecyclerViewNoBugStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataXRV.setLayoutManager(mLayoutManager);
        dataXRV.setLoadingMoreEnabled(true);
        dataXRV.setLoadingListener(this);
        dataXRV.setPullRefreshEnabled(true);
        // Inflated with the list as parent so its layout params resolve, but not attached;
        // addHeaderView attaches it.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hookup_head, dataXRV, false);
        dataXRV.addHeaderView(headView);
        uploadDialog = new UploadPhotoDialog(mContext);
        mHookupListAdapter = new HookupListAdapter(mContext, nearUserBeans);
        dataXRV.setAdapter(mHookupListAdapter);
        mUILoadingView.setCustomLayoutId(R.layout.empty_moment_layout);
        // The listener is added only when the user is non-gold at setup time. It checks isgold
        // again on each stop, so it goes quiet after an upgrade.
        if (App.getCurrentUser() != null && App.getCurrentUser().getIsgold() == 0) {
            dataXRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (App.getCurrentUser().getIsgold() == 0) {
                            // Opens payment when scrolling stops more than a third of the screen
                            // height down. For example, on a 1920px screen an offset above 640px
                            // triggers it, and it triggers again on each later stop past that
                            // point.
                            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenHeight(mContext) / 3) {
                                PageManager.getInstance().openPayment(mContext);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Opt-in button. It starts a fresh load, then sets ishookup to 1, saves the user and starts a
     * user-info sync.
     */
    @Event(value = R.id.btnOk, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                if (App.getCurrentUser() != null) {
                    mPage = 0;
                    restartLoadData();
                    App.getCurrentUser().setIshookup(1);
                    llStartHookup.setVisibility(View.GONE);
                    mUILoadingView.setVisibility(View.VISIBLE);
                    App.saveUser();
                    ServiceStarter.startSyncUserInfo(0);
                }
                break;
        }
    }

    /**
     * Shows the loading view before fetching so the result replaces a spinner rather than stale
     * content.
     */
    private void restartLoadData() {
        mUILoadingView.showLoading();
        LoadData();
    }

    /**
     * Type 0 waits 300 ms. With an empty list it does a full reload from page 0; otherwise it uses
     * the list's own refresh so existing items stay visible. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLoadData(LoadDataEvent event) {
        switch (event.getType()) {
            case 0:
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (nearUserBeans != null && nearUserBeans.size() == 0) {
                            mPage = 0;
                            restartLoadData();
                        } else {
                            dataXRV.refresh();
                        }

                    }
                }, 300);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balanced by the matching EventBus unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancels the last fetch before the fragment is destroyed.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Keeps the current mPage, so it requests the page after the last one loaded.
     */
    @Override
    public void onLoadMore() {
        LoadData();
    }

    @Override
    public void onRefresh() {
        // Resets paging so a successful response replaces the list.
        mPage = 0;
        LoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkHookup();
    }

    /**
     * Rebinds every row without fetching again. The null check covers events that arrive before
     * initUI has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        if (mHookupListAdapter != null) {
            mHookupListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the upload dialog and reloads through the list's refresh behind a loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadHeadImageEvent(UploadHeadImageEvent event) {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        mUILoadingView.showLoading();
        dataXRV.refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs here because the injected views exist by this point.
        initUI();
    }

}
