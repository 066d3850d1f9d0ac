/*
 * Shows a two-column grid of users from the browse API, with pull-to-refresh and load-more. Every
 * load goes through LoadData, which may first show the upload-photo dialog or a location
 * permission dialog before LoadDataService requests page mPage. mPage and the shared nearUserBeans
 * list drive paging: a response for page 0 replaces the list, later pages append, and mPage
 * advances after each successful response. EventBus events trigger a delayed refresh, or dismiss
 * the dialog and reload after a head image upload.
 */
package android.core.compat.fragment;

import app.adapter.BrowseUserAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.UploadPhotoDialog;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugStaggeredGridLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import app.common.MessageCodes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoadDataEvent;
import event.ReLoginEvent;
import event.UploadHeadImageEvent;

import app.net.ApiCallback2;
import app.net.UserApi;

import listener.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 浏览用户
 */
@ContentView(R.layout.fragment_browse)
public class BrowseFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.dataXRV) private XRecyclerView dataXRV;
    @ViewInject(R.id.mUILoadingView) private UILoadingView mUILoadingView;
    /**
     * Holds the most recent browse request so onDestroy can cancel it.
     */
    Callback.Cancelable cancelable;
    RecyclerViewNoBugStaggeredGridLayoutManager mLayoutManager;
    private  BrowseUserAdapter mBrowseListAdapter ;
    /**
     * Created in initUI before the first LoadData, since both LoadData and the request callback
     * call it without a null check.
     */
    public UploadPhotoDialog uploadDialog;   // 若当前用户没有头像则上传头像对话框
   public BrowseFragment() {}

    public static BrowseFragment getInstance(){
        return new BrowseFragment();
    }
    private  View.OnClickListener onFilterListener;//过滤刷选 多个view
    List<NearUserBean> nearUserBeans = new ArrayList<>();

    /**
     * Index of the next page to request; onRefresh resets it to 0.
     */
    private int mPage = 0;



    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void LoadData(){
        // When the feature flag is on and the current user has a non-empty new head image with
        // headimgstate 3, the upload dialog replaces the fetch entirely.
        if(getResources().getBoolean(R.bool.features_browse_add_upload_photo)
                && App.getCurrentUser() !=null
                && !TextUtils.isEmpty(App.getCurrentUser().getNewheadimg())
                && App.getCurrentUser().getHeadimgstate() == 3) {
            uploadDialog.refreshAvatar();
            uploadDialog.show();
            // Both indicators are stopped because LoadData can be reached from either
            // pull-to-refresh or load-more.
            dataXRV.loadMoreComplete();
            dataXRV.refreshComplete();
        }else {
            if(getResources().getBoolean(R.bool.features_browse_add_permission_dialog)){
                // With this flag set, the permission dialog is shown on every LoadData call,
                // including load-more and retries.
                PermissionRequestDialog permissionRequestDialog=new PermissionRequestDialog(mContext, new PermissionCallback() {
                    @Override
                    public void Callback(boolean isAgree) {
                        if(isAgree){
                            LoadDataService();
                        }else {
                            dataXRV.loadMoreComplete();
                            dataXRV.refreshComplete();
                            // On refusal, the error view's retry goes back through LoadData, so
                            // the permission dialog appears again.
                            mUILoadingView.showNetworkError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mUILoadingView.showLoading();
                                    LoadData();
                                }
                            });
                           }
                    }
                },App.getInstance().getLocationPermissions());
                permissionRequestDialog.show();
            }else
                LoadDataService();
        }
    }

    /**
     * 浏览用户接口
     */
    private void LoadDataService(){
        cancelable=UserApi.fetchBrowseUsers(mPage, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == MessageCodes.SUCCEED) {

                    List<NearUserBean> dataList =  JSON.parseArray(result.getResult(), NearUserBean.class);

                    // mPage不为0说明是上拉加载，不需要清空列表
                    if (mPage == 0) {
                        // Page 0 means a refresh, so old rows are dropped before the new page is
                        // added.
                        nearUserBeans.clear();
                        mBrowseListAdapter.notifyDataSetChanged();
                    }
                    // mPage advances even when the page came back empty.
                    mPage++;
                    if (dataList != null&&dataList.size()>0) {
                        nearUserBeans.addAll(dataList);
                        mBrowseListAdapter.notifyDataSetChanged();
                    }

                    // A page of 15 or more rows leaves load-more on; e.g. 12 rows marks the list
                    // as finished.
                    if (dataList != null&&dataList.size()>=15) {
                        dataXRV.setNoMore(false);
                    } else dataXRV.setNoMore(true);

                    if (nearUserBeans!=null&&nearUserBeans.size()>0){
                        mUILoadingView.showContent();
                    }else {
                        // An empty list shows the custom empty layout, whose click uses the filter
                        // listener if set, otherwise opens the "Filter" page on the hosting
                        // activity.
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onFilterListener!=null){
                                    onFilterListener.onClick(v);
                                }else (( BaseActivity)getContext()).openPage("Filter");

                            }
                        });
                    }
                } else if (result.getStatus() == MessageCodes.HEADIMAGE_BLOCKED) {
                    // This status shows the upload dialog instead of changing the list.
                    uploadDialog.refreshAvatar();
                    uploadDialog.show();
                }else if (result.getStatus() == MessageCodes.ACCOUNT_DELETED){
                    // For a deleted account, the fragment only posts a ReLoginEvent and leaves
                    // handling to its subscribers.
                    EventBus.getDefault().post(new ReLoginEvent());
                } else {
                    // For other statuses, rows already loaded stay visible; only an empty list
                    // shows the network error view.
                    if (nearUserBeans!=null&&nearUserBeans.size()>0){
                        mUILoadingView.showContent();
                    }else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This retry resets mPage to 0, unlike the onError retry, which
                                // reloads the same page.
                                mPage=0;
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (nearUserBeans!=null&&nearUserBeans.size()>0){
                    mUILoadingView.showContent();
                }else {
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
                // Runs after success or error, so both pull and load-more indicators always stop.
                dataXRV.loadMoreComplete();
                dataXRV.refreshComplete();
            }
        });

    }

    private void initUI() {
        // The grid is laid out as two vertical columns.
        mLayoutManager = new RecyclerViewNoBugStaggeredGridLayoutManager(2,RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setOrientation(RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL);
        dataXRV.setLayoutManager(mLayoutManager);
        dataXRV.setLoadingMoreEnabled(true);
        dataXRV.setLoadingListener(this);
        dataXRV.setPullRefreshEnabled(true);
        addBrowserUser(dataXRV,nearUserBeans,4);

        // The dialog and adapter must exist before LoadData, because its callbacks use both.
        uploadDialog=new UploadPhotoDialog(mContext);
        mBrowseListAdapter = new BrowseUserAdapter(mContext,nearUserBeans);
        dataXRV.setAdapter(mBrowseListAdapter);
        mUILoadingView.setCustomLayoutId(R.layout.empty_moment_layout);
        mUILoadingView.showLoading();
        LoadData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLoadData(LoadDataEvent event) {
        // Event types 0 and -1 trigger a list refresh after 300 ms; other types are ignored.
        if (event.getType()==0||event.getType()==-1){
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataXRV.refresh();
                }
            },300);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate pairs with unregistering in onDestroy, so events reach the
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelable != null) cancelable.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the current mPage, which the last successful response already
        // advanced.
        LoadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next successful response replace the list.
        mPage = 0;
        LoadData();
    }

    /**
     * Used by the empty-list view's click instead of opening the "Filter" page.
     */
    public void setOnFilterListener(View.OnClickListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadHeadImageEvent(final UploadHeadImageEvent event){
        // After an upload, the dialog is closed and the list is shown loading and refreshed.
        if (uploadDialog!=null)uploadDialog.dismiss();
        mUILoadingView.showLoading();
        dataXRV.refresh();


    }

}
