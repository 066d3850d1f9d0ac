/*
 * Shows a paged, pull-to-refresh list of suggested profiles and limits what non-gold users get.
 * initUI sets up the list, an optional header, the upgrade button and the scroll prompt, then
 * starts LoadData; pull-to-refresh, load-more and upgrade events call LoadData again. LoadData
 * uses the shared page counter and fills suggestedProfileBeans, which is the same list the adapter
 * shows. EventBus registration in onCreate and removal in onDestroy keep the like and upgrade
 * handlers active for the fragment's lifetime.
 */
package android.core.compat.fragment;

import app.adapter.SuggestedAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.SuggestedProfileBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import app.common.MessageCodes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.UpgradeSuccessEvent;
import event.LikeEvent;

import app.net.UserApi;
import app.net.ApiCallback2;

import app.page.PageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_suggested)
public class SuggestedFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Sent unchanged to fetchSuggestedPage; getInstance does not set it, so it stays 0 unless a
     * caller assigns it before loading.
     */
    public int suggestedType;
    @ViewInject(R.id.dataXRV)
    public RecyclerView dataXRV;
    @ViewInject(R.id.btnUpgrade)
    public Button btnUpgrade;
    @ViewInject(R.id.mUILoadingView)
    public UILoadingView mUILoadingView;
    RecyclerViewNoBugLinearLayoutManager mLayoutManager;
    public Callback.Cancelable cancelable;
    public SuggestedAdapter mSuggestedListAdapter;

    /**
     * The adapter holds this same list, so each change here must be followed by
     * notifyDataSetChanged.
     */
    public List<SuggestedProfileBean> suggestedProfileBeans = new ArrayList<>();
    /**
     * Index of the next page to request: 0 means the next success replaces the list, and each
     * success adds one.
     */
    public int page = 0;

    /**
     * A non-gold user stops after the first page: once page 0 succeeds, page is 1 and load-more
     * only ends the footer.
     */
    private void LoadData() {
        // Non-gold users only get the first page
        if (page == 1 && App.getCurrentUser().getIsgold() == 0) {
            ((XRecyclerView) dataXRV).loadMoreComplete();
            return;
        }
        if (App.getCurrentUser() == null) {
            return;
        }

        cancelable = UserApi.fetchSuggestedPage(page, true, suggestedType, true, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                    List<SuggestedProfileBean> loadedSuggestedProfileBeans = JSON.parseArray(responseBean.getResult(), SuggestedProfileBean.class);
                    // Page 0 comes from a refresh, an upgrade or the first load, so the old rows
                    // are cleared before the new ones are added.
                    if (page == 0) {
                        suggestedProfileBeans.clear();
                        mSuggestedListAdapter.notifyDataSetChanged();
                    }

                    // Incremented even when the result is empty, so the next load-more asks for
                    // the page after this one.
                    page++;

                    if (loadedSuggestedProfileBeans != null && loadedSuggestedProfileBeans.size() > 0) {
                        suggestedProfileBeans.addAll(loadedSuggestedProfileBeans);
                        mSuggestedListAdapter.notifyDataSetChanged();
                    }

                    // A full page has 15 or more rows. For example, 15 rows keep load-more on,
                    // while 10 rows or a null parse turn it off.
                    if (loadedSuggestedProfileBeans != null && loadedSuggestedProfileBeans.size() >= 15) {
                        ((XRecyclerView) dataXRV).setNoMore(false);
                    } else {
                        ((XRecyclerView) dataXRV).setNoMore(true);
                    }

                    // With no rows at all, the custom empty layout set in initUI is shown, and its
                    // click listener does nothing.
                    if (mSuggestedListAdapter.getItems().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                } else {
                    // On a non-success status the page is not advanced. The error view with retry
                    // appears only when nothing has been loaded yet; otherwise the rows already
                    // shown stay.
                    if (suggestedProfileBeans == null || suggestedProfileBeans.size() <= 0) {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    } else {
                        mUILoadingView.showContent();
                    }
                    ((XRecyclerView) dataXRV).loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((XRecyclerView) dataXRV).loadMoreComplete();
                if (suggestedProfileBeans == null || suggestedProfileBeans.size() <= 0) {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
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
                ((XRecyclerView) dataXRV).refreshComplete();
            }
        });
    }
    @Event(value = {R.id.btnUpgrade})
    private void OnClick(View view){
        if (view.getId() == R.id.btnUpgrade) {
            PageManager.getInstance().openPayment(mContext);
        }
    }
    public static SuggestedFragment getInstance() {
        return new SuggestedFragment();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next successful response replace the list instead of adding to
        // it.
        page=0;
        LoadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);

        initUI();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLikeUser(LikeEvent event) {
        // The position indexes suggestedProfileBeans directly; -1 means no row to update.
        if (event.getPosition() != -1) {
            if (event.getType() == 3) {
                suggestedProfileBeans.get(event.getPosition()).setMylike(1);
                mSuggestedListAdapter.notifyDataSetChanged();
            } else {
                // Other like types drop the row. Later positions shift down by one, so the
                // positions carried by later events must match the list after this removal.
                suggestedProfileBeans.remove(event.getPosition());
                mSuggestedListAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, not per view, so events can arrive while
        // there is no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        if (cancelable != null) {
            // Stops an in-flight request so its callbacks do not touch views that are being
            // destroyed.
            cancelable.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        // Reloads from the first page without the non-gold header. headView is null when the user
        // was gold at initUI, which is why it is checked.
        page = 0;
        if(headView != null){
             ((XRecyclerView) dataXRV).removeHeaderView(headView);
        }
        LoadData();
        btnUpgrade.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        LoadData();
    }

    /**
     * Set only when initUI ran for a non-gold user.
     */
    private View headView;
    public void initUI() {
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataXRV.setLayoutManager(mLayoutManager);
        ((XRecyclerView) dataXRV).setLoadingMoreEnabled(true);
        ((XRecyclerView) dataXRV).setLoadingListener(this);
        ((XRecyclerView) dataXRV).setPullRefreshEnabled(true);

        if(App.getCurrentUser().getIsgold() == 0) {

            headView  = LayoutInflater.from(mContext).inflate(R.layout.fragment_suggested_head, dataXRV, false);
            ((XRecyclerView) dataXRV).addHeaderView(headView);
        }
        // Must be created before LoadData runs, because the callbacks notify this adapter.
        mSuggestedListAdapter = new SuggestedAdapter(mContext, suggestedProfileBeans);
        dataXRV.setAdapter(mSuggestedListAdapter);
        addBrowserUser(dataXRV, suggestedProfileBeans, 1);
        // Sets the layout that showCustom displays for an empty result.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();

        if(App.getCurrentUser().getIsgold() == 0) {
            btnUpgrade.setVisibility(View.VISIBLE);
            dataXRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Ask non-gold users to upgrade once they scroll past the free items
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && App.getCurrentUser().getIsgold() == 0) {
                        // For example, stopping with row 16 as the last visible one opens payment,
                        // and each later stop beyond 15 opens it again.
                        if(mLayoutManager.findLastVisibleItemPosition() > 15) {
                            PageManager.getInstance().openPayment(mContext);
                        }
                    }
                }
            });
        }else{
            btnUpgrade.setVisibility(View.GONE);
        }


        // The first load runs with page 0, while the loading view from above is still showing.
        LoadData();
    }
}
