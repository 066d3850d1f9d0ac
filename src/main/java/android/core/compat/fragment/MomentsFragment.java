/*
 * Shows a paged, pull-to-refresh list of moments in an XRecyclerView. With no user code in the
 * arguments it shows a recommended feed; otherwise it shows that one user's moments.
 * Pull-to-refresh, load-more, and the LoadDataEvent and MomentPostedEvent bus events all end in
 * LoadData. LoadData fetches the page number held in page and appends the parsed items to the list
 * the adapter was built on. A success advances page, and a page shorter than fifteen items turns
 * off further loading. UILoadingView switches between loading, content, empty and network-error
 * views depending on whether that shared list holds anything.
 */
package android.core.compat.fragment;

import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.MomentsBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.IntentKeys;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import app.adapter.MomentsAdapter;
import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoadDataEvent;
import event.MomentPostedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own XRecyclerView.LoadingListener, so pull and scroll gestures on the list call
 * onRefresh and onLoadMore below.
 */
@ContentView(R.layout.fragment_moments)
public class MomentsFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.momentsXRV)
    private XRecyclerView xrecList;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    /**
     * LoadData clears and appends to this one instance in place and then calls
     * notifyDataSetChanged on the adapter built over it in onCreate.
     */
    List<MomentsBean> momentsBeans = new ArrayList<>();
    private MomentsAdapter mMomentsAdapter;

    // 下一次要加载的页码，从0开始
    private int page = 0;

    private String userCode;
    private int defultHeight = 0;

    /**
     * Handle of the latest request. onRefresh cancels it before restarting at page 0, and
     * onDestroy cancels it. onLoadMore overwrites it without cancelling.
     */
    Callback.Cancelable cancelable;

    /**
     * The true default applies only when no arguments arrive; with arguments the flag is read from
     * the bundle with a false default.
     */
    private Boolean needMsgBtn = true;

    // 是否需要选中某个item
    public int mSelectPosition = 0;

    RecyclerViewNoBugLinearLayoutManager mLayoutManager;

    /**
     * Both branches run the same steps on success: reset on page 0, append, advance, set no-more,
     * scroll, pick a view. They differ only in the endpoint and in the empty and error views.
     */
    private void LoadData() {

        // Snapshot of page at request time, because onSuccess increments page and onFinished must
        // still know whether this request was a refresh (0) or a load-more.
        final int requestPage = page;
        if (TextUtils.isEmpty(userCode)) {//推荐

            cancelable = UserApi.fetchRecommendedPage(page, new ApiCallback2<ResponseBean>() {
                // Kept per request so onFinished can apply the flag again after completing. It
                // stays false when the request fails or returns a non-success status.
                private boolean noMore;

                @Override
                public void onSuccess(ResponseBean result) {
                    if (result.getStatus() == MessageCodes.SUCCEED) {
                        List<MomentsBean> pagR = JSON.parseArray(result.getResult(), MomentsBean.class);

                        // page is checked before the increment below, so a refresh clears the old
                        // items only once the new first page has arrived, and they stay visible
                        // while it loads.
                        if (page == 0) {
                            momentsBeans.clear();
                            mMomentsAdapter.notifyDataSetChanged();
                        }

                        if (pagR != null && pagR.size() > 0) {
                            momentsBeans.addAll(pagR);
                            mMomentsAdapter.notifyDataSetChanged();
                        }

                        // Advances on any success status, even for an empty page. A non-success
                        // status or an error leaves page unchanged, so the next load-more or retry
                        // asks for the same page again.
                        page ++;

                        // Fifteen is treated as a full page. For example, 15 items keep load-more
                        // on, while 9 items or a null parse result mark the list as having no
                        // more.
                        if (pagR != null && pagR.size() >= 15) {
                            noMore = false;
                            xrecList.setNoMore(false);
                        } else {
                            noMore = true;
                            xrecList.setNoMore(true);
                        }

                        // mSelectPosition comes from MomentPostedEvent, and 0 means nothing to
                        // select. For example, position 20 is not reached after a first page of 15
                        // items. After the second page brings the list to 30, it scrolls there and
                        // resets to 0, so later pages do not scroll.
                        if (mSelectPosition != 0 && mSelectPosition < momentsBeans.size()) {
                            xrecList.scrollToPosition(mSelectPosition);
                            mSelectPosition = 0;
                        }

                        if (momentsBeans != null && momentsBeans.size() > 0) {
                            mUILoadingView.showContent();
                        } else {
                            // Empty recommended feed: the custom empty layout chosen in initUI
                            // gets a click that opens the Filter page with input type 1.
                            mUILoadingView.showCustom(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(IntentKeys.INPUT_TYPE_KEY, 1);

                                    ((BaseActivity)getContext()).openPage("Filter", bundle);
                                }
                            });
                        }
                    } else {
                        // A non-success status keeps existing items on screen. Only an empty list
                        // falls back to the network-error view, whose retry reloads the same page.
                        if (momentsBeans != null && momentsBeans.size() > 0) {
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
                    if (momentsBeans != null && momentsBeans.size() > 0) {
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
                    // Uses requestPage rather than page, since onSuccess may already have advanced
                    // it. A successful refresh leaves page at 1 but must still call
                    // refreshComplete.
                    if (requestPage == 0) {
                        xrecList.refreshComplete();
                    } else {
                        xrecList.loadMoreComplete();
                    }
                    // Sets the no-more flag again after the completion call. After a failure
                    // noMore is false here, which turns load-more back on.
                    xrecList.setNoMore(noMore);
                }
            });

        } else {

            cancelable = UserApi.fetchUserMoments(userCode, page, new ApiCallback2<ResponseBean>() {
                private boolean noMore;

                @Override
                public void onSuccess(ResponseBean result) {
                    if (result.getStatus() == MessageCodes.SUCCEED) {
                        List<MomentsBean> pagR = JSON.parseArray(result.getResult(), MomentsBean.class);

                        if (page == 0) {
                            momentsBeans.clear();
                            mMomentsAdapter.notifyDataSetChanged();
                        }

                        if (pagR != null && pagR.size() > 0) {
                            momentsBeans.addAll(pagR);
                            mMomentsAdapter.notifyDataSetChanged();
                        }

                        page ++;

                        if (pagR != null && pagR.size() >= 15) {
                            noMore = false;
                            xrecList.setNoMore(false);
                        } else {
                            noMore = true;
                            xrecList.setNoMore(true);
                        }

                        if (mSelectPosition != 0 && mSelectPosition < momentsBeans.size()) {
                            xrecList.scrollToPosition(mSelectPosition);
                            mSelectPosition = 0;
                        }

                        // A user's own moments show the plain empty layout with no click action.
                        // This happens both for an empty success and for a non-success status.
                        if (momentsBeans != null && momentsBeans.size() > 0) {
                            mUILoadingView.showContent();
                        } else {
                            mUILoadingView.showCustom(null);
                        }
                    } else {
                        if (momentsBeans != null && momentsBeans.size() > 0) {
                            mUILoadingView.showContent();
                        } else {
                            mUILoadingView.showCustom(null);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (momentsBeans != null && momentsBeans.size() > 0) {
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
                    xrecList.setNoMore(noMore);
                }
            });

        }
    }

    /**
     * The bundle may carry the profile user code and the message-button flag read in onCreate. A
     * null bundle leaves arguments unset, which yields the recommended feed.
     */
    public static MomentsFragment getInstance(Bundle bundle) {
        MomentsFragment messageTabFragment = new MomentsFragment();
        if (bundle != null) {
            messageTabFragment.setArguments(bundle);
        }

        return messageTabFragment;
    }

    /**
     * Runs on every view creation, and the adapter is attached only when the list has none yet.
     */
    private void initUI() {
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(mLayoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);

        if (xrecList.getAdapter() == null) {
            xrecList.setAdapter(mMomentsAdapter);
        }

        if (TextUtils.isEmpty(userCode)) {
            mUILoadingView.setCustomLayoutId(R.layout.empty_moment_layout);
        } else {
            mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        }

        // A fresh fragment (page 0) shows the loading view and starts the list's refresh, which
        // calls back into onRefresh and so LoadData. A recreated view whose list already has pages
        // loaded just shows the retained items.
        if (page == 0) {
            mUILoadingView.showLoading();
            xrecList.refresh();
        } else {
            mUILoadingView.showContent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, matching the unregister there, so the two
        // subscribers below can fire for the fragment's whole life.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            userCode = getArguments().getString(IntentKeys.PROFILE_BASIC_CODE_KEY);
            needMsgBtn = getArguments().getBoolean(IntentKeys.PROFILE_SHOW_BUTTON_KEY, false);
        }

        // Built once per fragment over the shared list, so the same adapter survives view
        // recreation and initUI reuses it.
        mMomentsAdapter = new MomentsAdapter(getActivity(), momentsBeans, needMsgBtn);

        // The layout manager is created here and created again by initUI each time the view is
        // created.
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onDestroy() {

        if (cancelable != null) {
            cancelable.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataEvent(LoadDataEvent event) {
        // Only type 1 triggers a reload; any other type is ignored.
        if (event.getType() == 1) {
            xrecList.refresh();
        }
    }

    // 刷新moments主页面的moments list
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMomentEvent(MomentPostedEvent momentPostedEvent) {
        // Stores the position that LoadData scrolls to once the refreshed list holds more items
        // than that position.
        mSelectPosition = momentPostedEvent.getPosition();
        xrecList.refresh();
    }

    @Override
    public void onRefresh() {
        // The earlier request is cancelled before page is reset to 0, so the tracked request is
        // the new first page.
        if (cancelable != null) {
            cancelable.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        // Loads the page after the last one fetched, because the previous success already
        // incremented page.
        LoadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }
}
