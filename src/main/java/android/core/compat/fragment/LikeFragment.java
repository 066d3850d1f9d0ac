/*
 * Shows a paged two-column grid of users fetched from UserApi.fetchConnections for the type given
 * to getInstance, with pull-to-refresh and load-more. The page field counts loaded pages:
 * onRefresh resets it to 0, each successful response advances it, and a response for page 0
 * replaces the list. When the server answers with insufficient permission, the returned users are
 * still shown, but under a blurred overlay whose button opens payment. The fragment stays
 * registered on EventBus from onCreate to onDestroy, so an upgrade event can switch between the
 * list and the payment layout.
 */
package android.core.compat.fragment;

import app.adapter.BrowseUserAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugStaggeredGridLayoutManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.page.PageManager;
import util.BlurUtils;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ShowLoginEvent;
import event.UpgradeSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_like)
public class LikeFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Argument key for the connection type. It is read in onViewCreated with 4 as the fallback,
     * matching mType's initial value.
     */
    private static final String LOAD_TYPE = "LOAD_TYPE";
    @ViewInject(R.id.ivViewBg)
    private ImageView ivViewBg;
    @ViewInject(R.id.llBg)
    private RelativeLayout llBg;
    @ViewInject(R.id.llViewBg)
    private LinearLayout llViewBg;
    /**
     * Backing list shared with BrowseUserAdapter. The callbacks change it in place and then notify
     * the adapter.
     */
    List<NearUserBean> nearUserBeans = new ArrayList<>();
    @ViewInject(R.id.fgt_like_me_xrec)
    private XRecyclerView xrecList;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    RecyclerViewNoBugStaggeredGridLayoutManager mLayoutManager;
    private BrowseUserAdapter mLikeAdapter;
    /**
     * Index of the next page to request. Zero means the first page, whose results replace the
     * current list.
     */
    private int page = 0;

    private int mType = 4;
    /**
     * Lets the blur runnable re-post itself exactly once. Nothing sets it back to true, so later
     * permission responses blur only once each.
     */
    private boolean isRefreshBlurBg = true;
    /**
     * Handle of the most recent request. It is cancelled on refresh and before the view is
     * destroyed.
     */
    Callback.Cancelable cancelable;

    /**
     * The type travels in the fragment arguments rather than in a setter, so it is read back from
     * the Bundle in onViewCreated.
     */
    public static LikeFragment getInstance(int type) {
        LikeFragment fragment = new LikeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LOAD_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initUI() {

        // two columns, vertical orientation
        mLayoutManager = new RecyclerViewNoBugStaggeredGridLayoutManager(2, 1);
        xrecList.setLayoutManager(mLayoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);

        mLikeAdapter = new BrowseUserAdapter(getActivity(), nearUserBeans);
        xrecList.setAdapter(mLikeAdapter);

        // Empty-state layout used by the showCustom calls below that pass only a click listener.
        mUILoadingView.setCustomLayoutId( R.layout.empty_like_layout);
        mUILoadingView.showLoading();
        LoadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(LOAD_TYPE, 4);
        }
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscriber stays registered across view
        // destruction and recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView while the view references are still set.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Event(value = {R.id.btnView })
    private void OnClick(View view) {
        if (view.getId() == R.id.btnView) {
            PageManager.getInstance().openPayment(mContext);
        }
    }

    private void LoadData() {
        // Captured so that onFinished can tell a refresh from a load-more even after onSuccess has
        // already incremented page.
        final int requestPage = page;
        cancelable = UserApi.fetchConnections(mType, page, true, new ApiCallback2<ResponseBean>() {
            // Set only by a SUCCEED response. It stays false on errors and other statuses, so
            // onFinished then leaves load-more enabled.
            private boolean noMore;

            @Override
            public void onSuccess(ResponseBean respose) {
                if (respose.getStatus() == MessageCodes.SUCCEED) {
                    // Resets the app-wide retry delay after a successful call.
                    App.retryDelay = 0;
                    List<NearUserBean> tempList = JSON.parseArray(respose.getResult(), NearUserBean.class);

                    // Clears and notifies before the new items are added, so the adapter never
                    // sees stale rows mixed with the new page.
                    if (page == 0) {
                        nearUserBeans.clear();
                        mLikeAdapter.notifyDataSetChanged();
                    }
                    page++;

                    // a page with fewer than 15 items is the last one
                    if (tempList != null && tempList.size() >= 15) {
                        noMore = false;
                        xrecList.setNoMore(false);
                    } else {
                        noMore = true;
                        xrecList.setNoMore(true);
                    }

                    if (tempList != null && tempList.size() > 0) {
                        nearUserBeans.addAll(tempList);
                        mLikeAdapter.notifyDataSetChanged();
                    }

                    // An empty result shows the custom empty layout, whose button posts
                    // ShowLoginEvent(0).
                    if (mLikeAdapter.getItems().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new ShowLoginEvent(0));
                            }
                        });
                    }

                } else if (respose.getStatus() == MessageCodes.INSUFFICIENT_PERMISSION ) {
                    // A permission-limited response replaces the whole list whatever the page and
                    // does not advance page, so the same preview is shown on every such response.
                    List<NearUserBean> tempList = JSON.parseArray(respose.getResult(), NearUserBean.class);
                    nearUserBeans.clear();
                    if (tempList != null) {
                        nearUserBeans.addAll(tempList);
                    }
                    mLikeAdapter.notifyDataSetChanged();

                    llViewBg.setVisibility(View.VISIBLE);
                    ivViewBg.setVisibility(View.VISIBLE);

                    if (mLikeAdapter.getItems().size() > 0) {

                        llViewBg.setVisibility(View.VISIBLE);
                        mUILoadingView.showContent();
                        // Posting defers the blur until the list has been laid out. On its first
                        // run the runnable also re-posts itself 3 * 1000 = 3000 ms later, so the
                        // blur runs twice in total.
                        xrecList.post(new Runnable() {
                            @Override
                            public void run() {
                                // blur once more after a delay, when the list has been laid out
                                if (isRefreshBlurBg) {
                                    isRefreshBlurBg = false;
                                    xrecList.postDelayed(this, 3 * 1000);
                                }
                                // When applyBlur reports failure, both overlay views are hidden
                                // and the content is replaced by a layout whose button opens
                                // payment.
                                if (!BlurUtils.applyBlur(getActivity(), llBg, ivViewBg)) {
                                    llViewBg.setVisibility(View.GONE);
                                    ivViewBg.setVisibility(View.GONE);
                                    mUILoadingView.showCustom(R.layout.empty_like_me_like_layout, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PageManager.getInstance().openPayment(mContext);
                                        }
                                    });
                                }

                            }
                        });
                    } else {
                        mUILoadingView.showCustom( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new ShowLoginEvent(0));
                            }
                        });
                    }

                } else {
                    // Other statuses keep whatever is already shown. Only an empty list gets the
                    // network-error view, whose retry reloads the same page because page was not
                    // advanced.
                    if (nearUserBeans == null || nearUserBeans.size() <= 0) {
                        mUILoadingView.showNetworkError( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    } else {
                        mUILoadingView.showContent();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (nearUserBeans == null || nearUserBeans.size() <= 0) {
                    mUILoadingView.showNetworkError( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                } else {
                    mUILoadingView.showContent();
                }
            }

            @Override
            public void onFinished() {
                // Ends the matching XRecyclerView gesture: a refresh for page 0, a load-more
                // otherwise.
                if (requestPage == 0) {
                    xrecList.refreshComplete();
                } else {
                    xrecList.loadMoreComplete();
                }
                // Re-applies the no-more flag after the completion calls, using the value this
                // request decided.
                xrecList.setNoMore(noMore);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Cancels the pending request before restarting from page 0.
        if (cancelable != null) {
            cancelable.cancel();
        }
        page = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        // Requests the current value of page, which each successful response has already advanced.
        LoadData();

    }

    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        // Acts only once items are loaded. A user whose getIsgold() is 0 gets the custom layout
        // with the payment button, and any other user sees the list.
        if(mLikeAdapter!=null&&mLikeAdapter.getItems().size() > 0){
            if (App.getCurrentUser().getIsgold() == 0) {
                mUILoadingView.showCustom(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 去支付界面
                        PageManager.getInstance().openPayment(mContext);
                    }
                });
            } else {
                mUILoadingView.showContent();
            }
        }
    }
}
