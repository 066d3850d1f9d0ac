/*
 * Shows a paged list of users fetched by connection type, and falls back to a blurred, locked
 * preview when the server answers that the user lacks permission. initUI builds the list and
 * starts LoadData, and pull-to-refresh and load-more call LoadData again. The fields `page`,
 * `nearUserBeans` and `cancelable` are shared across calls. Each successful page advances `page`
 * and adds its items to the list, while a refresh resets `page` to 0 so that the next success
 * clears the list first. An EventBus upgrade event later switches between the list, a payment
 * prompt and a close prompt.
 */
package android.core.compat.fragment;

import app.adapter.ContactAdapter;

import android.core.compat.activity.ContactActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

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

import event.CloseActivityEvent;
import event.UpgradeSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_contact)
public class ContactFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.ivViewBg)
    private ImageView ivViewBg;

    @ViewInject(R.id.llBg)
    private RelativeLayout llBg;

    @ViewInject(R.id.llViewBg)
    private LinearLayout llViewBg;
    /**
     * Backing list for ContactAdapter; LoadData clears or extends it and then calls
     * notifyDataSetChanged.
     */
    List<NearUserBean> nearUserBeans = new ArrayList<>();
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    RecyclerViewNoBugLinearLayoutManager mLayoutManager;

    @ViewInject(R.id.tvViewDe)
    private TextView tvViewDe;

    @ViewInject(R.id.tvViewTitle)
    private TextView tvViewTitle;

    @ViewInject(R.id.fgt_like_me_xrec)
    private XRecyclerView xrecList;
    private ContactAdapter mContactAdapter;
    /**
     * Next page to request; onSuccess increments it after each successful batch, and onRefresh
     * resets it to 0.
     */
    private int page = 0;
    /**
     * Selects both the server query and the locked-view texts: 4 uses the "who viewed" strings and
     * layout, 3 uses the "who like" ones.
     */
    public int type = 3;
    public int mEmptyLayoutId = 0;
    /**
     * Handle of the request in flight, kept so onRefresh and onDestroy can cancel it.
     */
    Callback.Cancelable cancelable;
    /**
     * Set to false after the first blur pass, so only the first pass schedules the delayed second
     * blur.
     */
    private boolean isRefreshBlurBg = true;

    private void LoadData() {
        // Captured before the call so onFinished picks the indicator by the page that was asked
        // for, not the value onSuccess has already advanced.
        final int requestPage = page;
        cancelable = UserApi.fetchConnections(type, page, true, new ApiCallback2<ResponseBean>() {
            // Carries the "no more pages" decision from onSuccess to onFinished, which applies it
            // again after completing the refresh or load-more indicator.
            private boolean noMore;

            @Override
            public void onFinished() {
                // Stops the pull-to-refresh or load-more indicator whatever the outcome of the
                // request.
                if (requestPage == 0) {
                    xrecList.refreshComplete();
                } else {
                    xrecList.loadMoreComplete();
                }
                // Re-applies the flag after the completion call so the footer reflects the last
                // batch.
                xrecList.setNoMore(noMore);
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() == MessageCodes.SUCCEED) {

                    List<NearUserBean> temp = JSON.parseArray(bean.getResult(), NearUserBean.class);

                    // A first-page response replaces the list rather than appending, which is how
                    // a refresh drops stale rows.
                    if (page == 0) {
                        nearUserBeans.clear();
                        mContactAdapter.notifyDataSetChanged();
                    }
                    page++;
                    // A batch of fewer than 15 items is taken as the last page. For example, 15
                    // items leave load-more on, while 14 items or a null parse turn it off.
                    if (temp == null || temp.size() < 15) {
                        noMore = true;
                        xrecList.setNoMore(true);
                    } else {
                        noMore = false;
                        xrecList.setNoMore(false);
                    }
                    if (temp != null && temp.size() > 0) {
                        nearUserBeans.addAll(temp);
                        mContactAdapter.notifyDataSetChanged();
                    }
                    // With no rows at all, shows the custom empty view, whose click posts an event
                    // asking ContactActivity to close.
                    if (mContactAdapter.getItems().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new CloseActivityEvent(ContactActivity.class.getName()));
                            }
                        });
                    }

                } else if (bean.getStatus() == MessageCodes.INSUFFICIENT_PERMISSION) {
                    // Replaces the whole list with the result of this response, which is shown
                    // under a blur overlay and not as normal content.
                    List<NearUserBean> temp = JSON.parseArray(bean.getResult(), NearUserBean.class);
                    nearUserBeans.clear();
                    mContactAdapter.notifyDataSetChanged();
                    if (temp != null) {
                        nearUserBeans.addAll(temp);
                    }
                    mContactAdapter.notifyDataSetChanged();
                    if (mContactAdapter.getItems().size() > 0) {

                        if (type == 4) {
                            tvViewTitle.setText(getText(R.string.frg_like_who_viewed_view));
                            tvViewDe.setText(getText(R.string.frg_like_who_viewed_view_de));
                        } else if (type == 3) {
                            tvViewTitle.setText(getText(R.string.frg_like_who_like_view));
                            tvViewDe.setText(getText(R.string.frg_like_who_like_view_de));
                        }

                        llViewBg.setVisibility(View.VISIBLE);
                        ivViewBg.setVisibility(View.VISIBLE);
                        mUILoadingView.showContent();
                        // The blur runs after the list has been laid out, because it is drawn from
                        // llBg into ivViewBg.
                        xrecList.post(new Runnable() {
                            @Override
                            public void run() {

                                if (isRefreshBlurBg) {
                                    isRefreshBlurBg = false;
                                    //首次执行时，3秒后再刷新一次模糊背景
                                    xrecList.postDelayed(this, 3000);
                                }
                                boolean isCan =
                                        BlurUtils.applyBlur(getContext(), llBg, ivViewBg);
                                // When BlurUtils.applyBlur reports false, the overlay is hidden
                                // and the payment prompt is shown in place of the blurred list.
                                if (!isCan) {
                                    llViewBg.setVisibility(View.GONE);
                                    ivViewBg.setVisibility(View.GONE);
                                    mUILoadingView.showCustom(R.layout.empty_like_me_like_layout, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //跳转到付款界面
                                            PageManager.getInstance().openPayment(mContext);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // No rows to blur: shows the payment prompt, using the "view" layout for
                        // type 4 and the "like" layout otherwise.
                        int layOut = R.layout.empty_like_me_like_layout;
                        if (type == 4) {
                            layOut = R.layout.empty_like_me_view_layout;
                        }
                        mUILoadingView.showCustom(layOut, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageManager.getInstance().openPayment(mContext);
                            }
                        });
                    }


                } else {
                    // For other statuses, rows that are already loaded stay visible; only an empty
                    // list turns into the retry screen.
                    if (nearUserBeans != null && nearUserBeans.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUILoadingView.showLoading();
                                // The retry requests the current `page` again, which is 0 unless
                                // earlier pages succeeded.
                                LoadData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same fallback as a non-success status: keep the loaded rows, or offer a retry
                // when there are none.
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
        });
    }

    /**
     * xUtils binds this handler to the btnView click; the only case opens the payment page.
     */
    @Event(value = {R.id.btnView})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnView:
                PageManager.getInstance().openPayment(mContext);
                break;
        }
    }

    public static ContactFragment getInstance() {
        return new ContactFragment();
    }

    /**
     * Builder-style setter. The id is read in initUI, so it must be set before the view is
     * created.
     */
    public ContactFragment setEmptyLayoutId(int mEmptyLayoutId) {
        this.mEmptyLayoutId = mEmptyLayoutId;
        return this;
    }

    /**
     * Runs from onViewCreated, so the injected views exist here. The adapter gets `type` at this
     * point, and the first page load starts immediately behind a loading view.
     */
    private void initUI() {
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(mLayoutManager);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);
        mContactAdapter = new ContactAdapter(getActivity(), nearUserBeans, type);
        xrecList.setAdapter(mContactAdapter);
        mUILoadingView.setCustomLayoutId(mEmptyLayoutId);
        mUILoadingView.showLoading();
        LoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so upgrade events arrive for the
        // fragment's whole life, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending response from reaching this fragment's views after it is
        // destroyed.
        if (cancelable != null) {
            cancelable.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Requests the page that the last success advanced to.
        LoadData();
    }

    @Override
    public void onRefresh() {
        // Cancels the pending request so an older response cannot append to the list after the
        // reset.
        if (cancelable != null) {
            cancelable.cancel();
        }
        page = 0;
        LoadData();
    }

    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        // After an upgrade, a loaded list is shown only if type is 3 or 4 and the user's isgold
        // flag is non-zero; otherwise the payment prompt is shown again.
        if (mContactAdapter != null && mContactAdapter.getItems().size() > 0) {
            boolean isApply = (type == 3 || type == 4) && App.getCurrentUser().getIsgold() == 0;
            if (isApply) {
                mUILoadingView.showCustom(R.layout.empty_like_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到付款界面
                        PageManager.getInstance().openPayment(mContext);
                    }
                });
            } else {
                mUILoadingView.showContent();
            }
        } else {
            // With no loaded items, falls back to the same close prompt that LoadData uses for an
            // empty result.
            mUILoadingView.showCustom(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CloseActivityEvent(ContactActivity.class.getName()));
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Builder-style setter. The callbacks read the new value, but the adapter keeps the type it
     * was built with in initUI.
     */
    public ContactFragment setType(int type) {
        this.type = type;
        return this;
    }
}
