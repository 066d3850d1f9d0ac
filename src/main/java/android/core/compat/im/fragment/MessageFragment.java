/*
 * Shows the message tab, with a horizontal strip of users from fetchConnections above a list of
 * conversations. ConversationListPresenter feeds stored contacts to initView, which builds
 * ConversationItems into uiConversationsTemp and sorts them. changeData then copies that list into
 * uiConversations, the list the adapter draws, on the UI thread. Live messages arrive through
 * updateMessage, which moves their conversation to the front. chatUser pages chat data from the
 * server with userTime as its cursor, saving contacts and messages to the dao, and reloads through
 * refresh when a page comes back empty. EventBus events and lifecycle calls redraw the list, the
 * red dot and the IM connection banner.
 */
package android.core.compat.im.fragment;

import app.adapter.NearUserAdapter;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.im.ChatUserBean;
import android.core.compat.im.activity.ConversationListPresenter;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPrefs;

import app.common.MessageCodes;

import c0.ImUnreadManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.AuthStatusEvent;
import event.RefreshRedPointEvent;
import event.ShowLoginEvent;
import event.SyncClickEvent;
import event.UpgradeSuccessEvent;
import event.UserProfileEvent;

import app.net.ApiCallback2;
import app.net.UserApi;

import constant.MessageStatus;

import j.ConversationAdapter;

import k.ChatContact;
import k.ChatMessage;

import model.Conversation;

import auth.AuthState;

import n.ConversationFactory;
import factory.MessageItemFactory;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.data.AppDataManager;

import app.chat.message.BlankMessage;
import app.chat.message.ChatItem;
import app.chat.message.ConversationItem;

import t.ConversationListView;

import dao.MessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息页面
 */
@ContentView(R.layout.fragment_message)
public class MessageFragment extends BaseFragment implements ConversationListView, XRecyclerView.LoadingListener {

    @ViewInject(R.id.list)
    XRecyclerView listView;
    @ViewInject(R.id.llLoading)
    private LinearLayout llLoading;
    Callback.Cancelable cancelable;
    Callback.Cancelable cancelable1;
    private ConversationListPresenter presenter;
    private final String TAG = "ConversationFragment";

    /**
     * uiConversations is the list given to ConversationAdapter; uiConversationsTemp is the working
     * list, edited under its own lock and copied over in changeData.
     */
    private List<ChatItem> uiConversations = new LinkedList<>();
    private List<ChatItem> uiConversationsTemp = new LinkedList<>();

    // 浏览我的用户
    List<NearUserBean> nearUserBeans = new ArrayList<>();
    private NearUserAdapter mViewUserAdapter;
    @ViewInject(R.id.rvLViewedMeList)
    private RecyclerView rvLViewedMeList;

    MessageDao dbDao = new MessageDao();
    /**
     * Cursor for fetchChatUsers: it holds the time of the last message saved, and is reset to 0
     * when a page is empty or fails on the server side. It is not reset in onError, so the next
     * sync starts again after the last saved page.
     */
    private Long userTime = 0L ;

    public static MessageFragment getInstance() {
        MessageFragment homeFragment = new MessageFragment();
        return homeFragment;
    }

    @ViewInject(R.id.llView)
    private View llView;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.llTip)
    private View llTip;

    /**
     * Closing the tip hides it and calls resetFlagM; the llContent branch does nothing.
     */
    @Event({R.id.tvCloseTip,R.id.llContent})
    private void OnClick(View v){
        if(v.getId()==R.id.tvCloseTip){
            llTip.setVisibility(View.GONE);
            AppPrefs.resetFlagM();
        } else if(v.getId()== R.id.llContent){

        }
    }

    /**
     * 加载浏览我的用户
     */
    private void LoadViewData() {
        // The handle is kept so onDestroy can cancel the request.
        cancelable = UserApi.fetchConnections(getTopViewListType(), 0, true, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                // INSUFFICIENT_PERMISSION is handled like success and its result is parsed too.
                // The old users are cleared first, so a new result replaces the strip's contents
                // instead of adding to them, and an empty or null result hides the strip.
                if (result.getStatus() == MessageCodes.SUCCEED || result.getStatus() == MessageCodes.INSUFFICIENT_PERMISSION) {
                    List<NearUserBean> listBeans = JSON.parseArray(result.getResult(), NearUserBean.class);
                    nearUserBeans.clear();
                    if (null != listBeans && listBeans.size() > 0) {
                        nearUserBeans.addAll(listBeans);
                        mViewUserAdapter.notifyDataSetChanged();
                        llView.setVisibility(View.VISIBLE);
                    } else {
                        llView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the strip is hidden, but nearUserBeans keeps its old entries.
                llView.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 消息数据
     */

    private synchronized void changeData() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If called off the UI thread this runs later and reads the temp list as it is
                // then. The method lock only covers posting the runnable, not the copy.
                if (uiConversationsTemp != null && uiConversationsTemp.size() > 0) {
                    // Clearing and refilling keeps the same list object, which the adapter was
                    // given in onViewCreated.
                    uiConversations.clear();
                    uiConversations.addAll(uiConversationsTemp);
                    adapter.notifyDataSetChanged();

                    if (uiConversations != null && uiConversations.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        // The empty-state button runs a server sync when isFlagM is true;
                        // otherwise it posts ShowLoginEvent(0).
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppPrefs.isFlagM()) {
                                    chatUser();
                                } else {
                                    EventBus.getDefault().post(new ShowLoginEvent(0));
                                }
                            }
                        });
                    }
                    // Activity.isDestroyed exists only from API 17, so older versions check only
                    // isFinishing. The host is cast to MainActivity to refresh its message red
                    // dot.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())
                            ((MainActivity) getActivity()).RefreshMessageRedPrint();
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing())
                            ((MainActivity) getActivity()).RefreshMessageRedPrint();
                    }
                } else {
                    // The last conversation was removed: the shown list follows.
                    if (!uiConversations.isEmpty()) {
                        uiConversations.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (uiConversations != null && uiConversations.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        // Same empty-state action as above.
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppPrefs.isFlagM()) {
                                    chatUser();
                                } else {
                                    EventBus.getDefault().post(new ShowLoginEvent(0));
                                }
                            }
                        });
                    }
                }
                // Both branches end the list's pull-refresh and load-more indicators.
                listView.refreshComplete();
                listView.loadMoreComplete();
            }
        });
    }

    /**
     * Calls resetFlagM before fetching, the same call made when the tip is closed.
     */
    private void chatUser() {
        AppPrefs.resetFlagM();
        // chatUser calls itself once per page, so the loading view is only switched on if it is
        // not already showing.
        if(!mUILoadingView.isLoading()){
            mUILoadingView.showLoading();
        }
        // Pages by userTime. Starting at 0, a page whose messages have times 100 and 200 saves
        // both, sets userTime to 200 and calls chatUser(200). When an empty page comes back,
        // refresh reloads from the dao and userTime returns to 0.
        cancelable1 = UserApi.fetchChatUsers(
                userTime,
                new ApiCallback2<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        if (result.getStatus() == MessageCodes.SUCCEED) {
                            List<ChatUserBean> listBeans = JSON.parseArray(result.getResult(), ChatUserBean.class);

                            // An empty page ends the loop: the list reloads from the dao, the
                            // content view shows and the cursor resets.
                            if(listBeans.isEmpty()|| listBeans.size()<=0){
                                refresh();
                                mUILoadingView.showContent();
                                userTime=0L;
                                return;
                            }
                            for (ChatUserBean bean : listBeans) {
                                // An existing contact is reused; otherwise a new one is made with
                                // only its user code. The contact is saved either way.
                                ChatContact contact = dbDao.findContact(bean.getUsercode());
                                if (contact == null) {
                                    contact = new ChatContact();
                                    contact.setUserCode(bean.getUsercode());
                                }
                                dbDao.saveContact(contact);

                                ChatMessage msg = new ChatMessage();
                                msg.setMessageId(bean.getMessageId());
                                msg.setBody(bean.getBody());
                                msg.setType(bean.getType());
                                // Synced messages are stored as SendSucc whoever sent them.
                                msg.setStatus(MessageStatus.SendSucc.value());
                                msg.setTime(bean.getMessageTime());
                                msg.setSenderId(bean.getSenderId());
                                msg.setReceiverId(bean.getReceiverId());

                                dbDao.saveMessage(msg);
                                // Takes the time of the last bean in list order, not the largest
                                // time.
                                userTime=bean.getMessageTime();
                            }
                            // 继续拉取下一批
                            chatUser();
                        } else {
                            // A non-success status ends the loop in the same way as an empty page.
                            refresh();
                            mUILoadingView.showContent();
                            userTime=0L;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Hides the loading view and shows an error; the cursor keeps its value.
                        mUILoadingView.showContent();
                        ((BaseActivity)mContext).showErrorMsg(R.string.sys_request_failed);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 显示提示信息
     */
    private void showTips() {
        // Returns early when the tip is already visible, so this method never hides a tip that is
        // showing.
        if (llTip.getVisibility() == View.VISIBLE) {
            return;
        }

        if (AppPrefs.isFlagM()) {
            llTip.setVisibility(View.VISIBLE);
        } else {
            llTip.setVisibility(View.GONE);
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The adapter holds the uiConversations object itself; changeData keeps that same object.
        adapter = new ConversationAdapter(getActivity(), uiConversations);
        // The adapter's remove callback edits the working list through removeConversation.
        adapter.setOnRemoveListener(new ConversationAdapter.OnRemoveListener() {
            @Override
            public void onRemove(String conversationId) {
                removeConversation(conversationId);
            }
        });
        listView.setAdapter(adapter);
        // The presenter adds itself to MessageDispatcher in its constructor, so updateMessage can
        // run from this point on. refresh below needs the presenter to exist.
        presenter = new ConversationListPresenter(this);
        registerForContextMenu(listView);
        mUILoadingView.setCustomLayoutId(R.layout.empty_message_layout);
        // The loading view stays up until changeData switches to the content or the empty state.
        mUILoadingView.showLoading();
        // 浏览我的
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLViewedMeList.setLayoutManager(layoutManager);
        // The same type from getTopViewListType is passed to both the adapter and
        // fetchConnections.
        mViewUserAdapter = new NearUserAdapter(mContext, nearUserBeans, getTopViewListType());
        rvLViewedMeList.setAdapter(mViewUserAdapter);
        LoadViewData();

        //消息列表 adapter
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Load-more is off and onLoadMore is empty; only pull-to-refresh is used.
        listView.setLoadingMoreEnabled(false);
        //设置listview刷新和加载更多回调
        listView.setLoadingListener(this);
        listView.setPullRefreshEnabled(true);

        AVLoadingIndicatorView progressView1 = new AVLoadingIndicatorView(mContext);
        progressView1.setIndicatorColor(ContextCompat.getColor(mContext, R.color.progress_view_color));
        progressView1.setIndicatorId(-1);
        // The switcher shows the progress indicator built just above.
        att_chat_pw_loading.setView(progressView1);
        // Goes through presenter.loadConversations to initView, which fills the list.
        refresh();
    }

    @Override
    public void onDestroy() {
        // Cancels both pending requests and detaches the presenter from MessageDispatcher before
        // the fragment goes.
        EventBus.getDefault().unregister(this);
        if (cancelable != null) {
            cancelable.cancel();
        }
        if(cancelable1!=null){
            cancelable1.cancel();
        }
        if (presenter != null) {
            presenter.unregisterObservers();
        }
        super.onDestroy();
    }

    @ViewInject(R.id.att_chat_pw_loading)
    private SimpleViewSwitcher att_chat_pw_loading;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the IM banner is checked again.
        if (!hidden) {
            checkIM();
        }
    }

    /**
     * 检查IM连接
     */
    private void checkIM() {
        // The banner llLoading shows while IM is not ready; refreshComplete runs here only when IM
        // is ready.
        if (AppDataManager.getInstance().isImReady()) {
            llLoading.setVisibility(View.GONE);
            listView.refreshComplete();
        } else {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginEvent(AuthStatusEvent event) {
        // SUCCESS hides the banner and CONFLICT or START shows it; any other state leaves it as it
        // is.
        if (event.getStatus() == AuthState.SUCCESS) {
            llLoading.setVisibility(View.GONE);
            listView.refreshComplete();
        } else if (event.getStatus() == AuthState.CONFLICT || event.getStatus() == AuthState.START) {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // A pull-refresh does not reload from the dao: it only redraws the list and checks IM,
        // which ends the refresh only when IM is ready.
        if(adapter!=null) adapter.notifyDataSetChanged();
        checkIM();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        if (mViewUserAdapter != null && mViewUserAdapter.getItemCount() > 0) {
            // 刷新身份数据
            mViewUserAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(RefreshRedPointEvent event) {
        // Reloads contacts from the dao, but only after onViewCreated has set up the presenter and
        // the adapter.
        if (presenter != null && adapter!= null) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(UserProfileEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getTopViewListType()  {
        // A fixed value used as the list type for both the request and the adapter.
        return 4;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncClickEvent(SyncClickEvent event) {
        // Starts the paged server sync from the current userTime.
        if (presenter != null && adapter!= null) {
            chatUser();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        checkIM();
        // Each resume refreshes the unread counts, redraws the list and refreshes the host's red
        // dot.
        ImUnreadManager.getInstance().refreshUnread();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())
                ((MainActivity) getActivity()).RefreshMessageRedPrint();
        } else {
            if (getActivity() != null && !getActivity().isFinishing())
                ((MainActivity) getActivity()).RefreshMessageRedPrint();
        }
    }


    /**
     * 刷新页面数据
     */
    public void refresh() {
        // 获取会话列表
        presenter.loadConversations();
    }


    /**
     * 移除会话
     *
     * @param conversationId
     */
    public void removeConversation(String conversationId) {
        // Removes the first item in the working list whose conversation id matches, skipping items
        // with a null id, then copies the list to the screen. If nothing matches, changeData still
        // runs on the unchanged list.
        synchronized (uiConversationsTemp) {
            //跟新数据查询列表
            for (Iterator<ChatItem> iterator = uiConversationsTemp.iterator(); iterator.hasNext(); ) {
                ChatItem uiConversation = iterator.next();
                if (uiConversation.getConversationId() == null)
                    continue;

                if (uiConversation.getConversationId().equals(conversationId)) {
                    iterator.remove();
                    break;
                }
            }
            changeData();
        }
    }

    /**
     * Returns at once if mContext is null, since changeData casts mContext to an Activity, and
     * also for a null message.
     */
    @Override
    public void updateMessage(model.ChatMessage message) {
        // 刷新布局
        if (mContext == null)
            return;
        if (message == null)
            return;
        synchronized (uiConversationsTemp) {
            // 屏蔽此类消息更新首页
            if(MessageItemFactory.create(message) instanceof BlankMessage){
                return;
            }
            // If an item equal to this one is already in the list, that item is reused and taken
            // out, so the conversation appears once. For example, [A, B, C] with a message for C
            // becomes [C, A, B], and a new conversation D makes [D, A, B, C].
            ConversationItem uiConversation = new ConversationItem(message.getConversation());
            if (uiConversationsTemp != null && uiConversationsTemp.size() > 0) {
                //跟新数据查询列表
                for (Iterator<ChatItem> iterator = uiConversationsTemp.iterator(); iterator.hasNext(); ) {
                    ChatItem temp = iterator.next();
                    if (uiConversation.equals(temp)) {
                        uiConversation = (ConversationItem) temp;
                        iterator.remove();
                        break;
                    }
                }
            }
            // A new item is built from the message for the conversation's last message.
            uiConversation.setLastMessage(MessageItemFactory.create(message));
            uiConversationsTemp.add(0, uiConversation);
            changeData();
        }

    }

    public void setOpenDetailsPageListener(View.OnClickListener listener) {
        if (mViewUserAdapter != null)
            mViewUserAdapter.setOpenDetailsPageListener(listener);
    }


    @Override
    public void initView(List<ChatContact> chatUser) {
        // The empty-state texts follow isFlagM (sync wording or normal wording). If either
        // TextView is missing, the method returns before loading any conversations.
        if (mUILoadingView.getCustomView() != null) {
            TextView tvEmptyMessageTip = (TextView) mUILoadingView.getCustomView().findViewById(R.id.tvEmptyMessageTip);
            TextView custom_refresh_view = (TextView) mUILoadingView.getCustomView().findViewById(R.id.custom_refresh_view);
            if (tvEmptyMessageTip == null || custom_refresh_view == null) {
                return;
            }
            if (AppPrefs.isFlagM()) {
                tvEmptyMessageTip.setText(R.string.empty_message_sync);
                custom_refresh_view.setText(R.string.btn_go_message_sync);
            } else {
                tvEmptyMessageTip.setText(R.string.empty_message);
                custom_refresh_view.setText(R.string.btn_go_message);
            }
        }
        // With no contacts the working list is not cleared, and changeData shows whatever it still
        // holds.
        if (chatUser == null || chatUser.size() == 0) {
            changeData();
            return;
        }
        synchronized (uiConversationsTemp) {
            // Rebuilt from scratch, one item per contact, through
            // ConversationFactory.fromUserCode.
            uiConversationsTemp.clear();
            for (ChatContact contact : chatUser) {
                Conversation conversation = ConversationFactory.fromUserCode(contact.getUserCode());
                ConversationItem uiConversation = new ConversationItem(conversation);
                uiConversationsTemp.add(uiConversation);
            }
            // Sorted by ChatItem's natural order before it is copied to the screen.
            orderBy();
            changeData();
        }
    }

    /**
     * Only sorts when the list has items; ChatItem must be Comparable for Collections.sort.
     */
    private void orderBy() {
        if (uiConversationsTemp != null && uiConversationsTemp.size() > 0)
            Collections.sort(uiConversationsTemp);
    }

    /**
     * Null until onViewCreated, which is why the event handlers and onResume check it before use.
     */
    private  ConversationAdapter adapter;
}
