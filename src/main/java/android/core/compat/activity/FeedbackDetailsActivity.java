/*
 * Shows one feedback thread, with the original report and its pictures in a list header followed
 * by the replies, and lets the user add a reply. onCreate reads the feedback id from the intent
 * and stops with an error when it is missing. initBaseData fetches the record and fills
 * feedbackReplyBeanList, mMediaBean and urlsArr; only after that does initUI build the header and
 * the adapters, because they read those fields. A network failure offers up to two retries through
 * the error dialog. A reply goes through PostReplyDialog and postFeedbackReply, which on success
 * puts a local copy at the top of the list instead of reloading it.
 */
package android.core.compat.activity;

import app.adapter.FeedbackReplyAdapter;
import app.adapter.MediaAlbumAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.FeedbackBean;
import android.core.compat.bean.FeedbackReplyBean;
import android.core.compat.bean.MediaBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.PostReplyDialog;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.view.ScrollGridLayoutManager;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.TimeFormatter;

import app.common.IntentKeys;
import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import listener.OnItemClickListener;
import listener.OnReplySubmitListener;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback_details)
public class FeedbackDetailsActivity extends BaseActivity {

    FeedbackBean mFeedbackBean;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.momentsXRV)
    private XRecyclerView xrecList;
    private FeedbackReplyAdapter feedbackReplyAdapter;
    private List<FeedbackReplyBean> feedbackReplyBeanList = new ArrayList<>();
    private int mFeedbackId;
    private View mHeaderView;
    /**
     * Counts retries after network errors; it is never reset, so the limit is two retries for the
     * life of the screen.
     */
    private int loadErr = 0;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    private RecyclerView rvImages;
    /**
     * Picture URLs in server order; an image click indexes into this array by grid position, and
     * the positions match because mMediaBean is built from the same split.
     */
    private String[] urlsArr;
    private MediaAlbumAdapter postMomentImageAdapter;
    Callback.Cancelable cancelable;
    List<MediaBean> mMediaBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_feedback_details));
        // -1 is the default when the extra is absent; in that case no request is made.
        mFeedbackId = getIntent().getIntExtra(IntentKeys.SELECT_KEY_KEY, -1);
        if (mFeedbackId == -1) {
            showErrorMsg(R.string.empty);
            return;
        }
        initBaseData();
    }

    private void initBaseData() {
        ShowLoading();
        // cancelable is reassigned on each retry, so onDestroy cancels the latest request.
        cancelable = UserApi.fetchFeedback(mFeedbackId, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                DismissLoading();
                if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                    // The result JSON is parsed with fastjson; a null bean leaves the screen with
                    // no header and no list.
                    mFeedbackBean = JSON.parseObject(responseBean.getResult(), FeedbackBean.class);
                    if (mFeedbackBean != null) {
                        feedbackReplyBeanList.addAll(mFeedbackBean.getRTreplys());
                        if (!TextUtils.isEmpty(mFeedbackBean.getUrl())) {
                            // url holds comma-separated addresses, so "a,b" becomes two pictures,
                            // each using the same string for its icon and its full URL.
                            urlsArr = mFeedbackBean.getUrl().split(",");
                            for (String str : urlsArr) {
                                MediaBean mediaBean = new MediaBean();
                                mediaBean.setIconurl(str);
                                mediaBean.setUrl(str);
                                mMediaBean.add(mediaBean);
                            }
                        }
                        // initUI runs only once the data is in place, because it sizes the grid
                        // from mMediaBean and the header reads mFeedbackBean.
                        initUI();
                    }
                } else {
                    // A non-success status shows the server error and switches the loading view to
                    // its custom state.
                    ShowSerErrorTopMsg(responseBean.getStatus());
                    mUILoadingView.showCustom();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                // Each click in the error dialog retries while loadErr is 0 or 1, which makes two
                // retries; the click after the third failure only closes the dialog.
                NetWorkErr(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                        if (loadErr < 2) {
                            loadErr++;
                            initBaseData();
                        } else {
                            sweetAlertDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initUI() {
        // Paging and pull-to-refresh are turned off because the whole thread comes from a single
        // fetch.
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecList.setLayoutManager(layoutManager);
        xrecList.setLoadingMoreEnabled(false);
        xrecList.setPullRefreshEnabled(false);
        // The header is inflated with the list as parent but not attached; addHeaderView below
        // places it above the replies.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.activity_feedback_details_head, xrecList, false);
        tvTitle = mHeaderView.findViewById(R.id.tvTitle);
        tvTime = mHeaderView.findViewById(R.id.tvTime);
        tvContent = mHeaderView.findViewById(R.id.tvContent);
        rvImages = mHeaderView.findViewById(R.id.rvImages);
        // The picture grid appears only when the feedback has URLs, with three per row and 125dp
        // per row: 1 to 3 pictures take one row, 4 to 6 two, 7 to 9 three, and more than nine stay
        // at one row.
        if (mMediaBean != null && mMediaBean.size() > 0) {
            rvImages.setVisibility(View.VISIBLE);
            rvImages.setLayoutManager(new ScrollGridLayoutManager(3, 1));
            postMomentImageAdapter = new MediaAlbumAdapter(this, mMediaBean);
            postMomentImageAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object o, int position) {
                    AppUtils.showImages(mContext, position, urlsArr, "");
                }
            });
            rvImages.setAdapter(postMomentImageAdapter);
            ViewGroup.LayoutParams lp = rvImages.getLayoutParams();
            int i = 1;
            if (postMomentImageAdapter.getItemCount() >= 0 && postMomentImageAdapter.getItemCount() <= 3) {
                i = 1;
            } else if (postMomentImageAdapter.getItemCount() > 3 && postMomentImageAdapter.getItemCount() <= 6) {
                i = 2;
            } else if (postMomentImageAdapter.getItemCount() > 6 && postMomentImageAdapter.getItemCount() <= 9) {
                i = 3;
            }
            lp.height = DensityUtils.dp2px(125) * i;
            rvImages.setLayoutParams(lp);
        } else {
            rvImages.setVisibility(View.GONE);
        }
        xrecList.addHeaderView(mHeaderView);
        feedbackReplyAdapter = new FeedbackReplyAdapter(mContext, feedbackReplyBeanList);
        xrecList.setAdapter(feedbackReplyAdapter);
        initHeadData();
    }

    private void initHeadData() {
        tvTitle.setText(mFeedbackBean.getTitle());
        tvContent.setText(mFeedbackBean.getContent());
        // The creation time is shown through the shared time formatter.
        tvTime.setText(TimeFormatter.format(mFeedbackBean.getCreatetime()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        // The right toolbar button is INVISIBLE rather than GONE, so it keeps its space in the
        // bar.
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }


    /************EVENT************/

    @Event(value = {R.id.toolbar_rl_back, R.id.btnReply})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.btnReply:
                PostReplyDialog dialog = new PostReplyDialog(mContext, "");
                dialog.setReplyListener(new OnReplySubmitListener() {
                    @Override
                    public void onSubmit(String content) {
                        // A reply submitted before the fetch has succeeded is dropped, since the
                        // feedback id comes from mFeedbackBean.
                        if (mFeedbackBean == null) {
                            return;
                        }
                        postFeedbackReply(mFeedbackBean.getId(), content);
                    }
                });
                dialog.show();
                break;
        }
    }

    private void postFeedbackReply(final int feedbackId, final String content) {
        UserApi.postFeedbackReply(feedbackId, content, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                    // On success the reply is rebuilt locally from the current user and the
                    // current time, inserted at position 0, and the list scrolls to the top, so no
                    // refetch is needed.
                    FeedbackReplyBean feedbackReplyBean = new FeedbackReplyBean();
                    feedbackReplyBean.setContent(content);
                    feedbackReplyBean.setCreatetime(new Date());
                    feedbackReplyBean.setFeedbackid(feedbackId);
                    feedbackReplyBean.setUserid(App.getCurrentUser().getId());
                    feedbackReplyBean.setNickname(App.getCurrentUser().getNickname());
                    feedbackReplyBeanList.add(0, feedbackReplyBean);
                    feedbackReplyAdapter.notifyDataSetChanged();
                    xrecList.smoothScrollToPosition(0);
                    ShowTopMsg(R.string.feedback_post_success);
                } else {
                    ((BaseActivity) mContext).ShowSerErrorTopMsg(responseBean.getStatus());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) mContext).ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
