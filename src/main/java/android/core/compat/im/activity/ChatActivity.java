/*
 * Runs a one-to-one chat screen for the peer whose code, name and gender arrive in the launching
 * Intent, and sends text, voice, image and video messages through a ChatPresenter. Loaded and
 * incoming messages become MessageItem objects in uiMessageListTemp, which is sorted and then
 * copied on the UI thread into uiMessageList, the list the ChatAdapter draws. Block, unblock and
 * history sync go through UserApi callbacks whose handles are kept so onDestroy can cancel them.
 * EventBus events drive the blocked banner, the toolbar title, the loading overlay and gift
 * dialogs, so the activity registers in onCreate and unregisters in onDestroy.
 */
package android.core.compat.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.ReportBlockDialog;
import android.core.compat.dialog.GiftDialog;
import android.core.compat.dialog.UpgradeDialog;
import android.core.compat.google.fcm.FcmFirebaseMessagingService;
import android.core.compat.view.im.ChatInput;
import android.core.compat.view.im.VoiceSendingView;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import adapter.ChatAdapter;
import audio.AudioPlayerManager;
import audio.VoiceRecorder;
import auth.AuthState;
import app.common.IntentKeys;
import app.common.MessageCodes;
import dao.MessageDao;
import model.ChatMessage;
import event.AuthStatusEvent;
import event.ProfileRefreshEvent;
import event.PushMessageEvent;
import event.RefreshRedPointEvent;
import event.UserProfileEvent;
import factory.MessageItemFactory;
import app.chat.message.ImageMessage;
import app.chat.message.MessageItem;
import app.chat.message.TextMessage;
import app.chat.message.VideoMessage;
import app.chat.message.VoiceMessage;
import app.net.ApiCallback2;
import app.net.UserApi;
import constant.MessageStatus;
import androidx.core.content.ContextCompat;
import app.util.AddressFormatter;
import app.util.BitmapFileSaver;
import app.util.MiscUtils;
import app.util.WindowHeightAdjuster;
import view.ChatView;

import com.alibaba.fastjson.JSON;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.im_att_chat)
public class ChatActivity extends BaseActivity implements ChatView {

    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.input_panel)
    private ChatInput input;
    @ViewInject(R.id.tvBlock)
    private TextView tvBlock;
    @ViewInject(R.id.llLoading)
    protected LinearLayout llLoading;
    @ViewInject(R.id.att_chat_pw_loading)
    private SimpleViewSwitcher att_chat_pw_loading;

    /**
     * Created in onCreate over uiMessageList, so it must exist before changeData, clearAllMessage
     * or the context-menu handlers run.
     */
    private ChatAdapter adapter;
    /**
     * Backing list of the adapter; it is only changed on the UI thread, either inside changeData's
     * Runnable or in the context-menu and clear handlers.
     */
    private List<MessageItem> uiMessageList = new ArrayList<>();
    /**
     * Working copy that new and loaded messages are merged and sorted into; code that changes it
     * holds its own monitor, and changeData copies it wholesale into uiMessageList.
     */
    private List<MessageItem> uiMessageListTemp = new ArrayList<>();
    private VoiceSendingView voiceSendingView;
    private VoiceRecorder recorder = new VoiceRecorder();
    private List<MediaEntity> mMediaList = new ArrayList<>();
    protected ChatPresenter presenter;
    /**
     * Message passed to updateShowTime so an item can decide its time label relative to the one
     * before it; initMessage advances it on each record it converts.
     */
    private ChatMessage previousMessage = null;
    MessageDao dbDao = new MessageDao();

    private static final String TAG = "ChatActivity";

    public String userCode;
    public String userName;
    public int gender;
    /**
     * Handles for the in-flight requests, kept so onDestroy can cancel them and their callbacks do
     * not run after the activity is gone.
     */
    Callback.Cancelable blockCancelable;
    Callback.Cancelable unblockCancelable;
    Callback.Cancelable historyCancelable;

    /**
     * Asks the server to block targetCode; on a success status it marks the conversation blocked,
     * shows a confirmation with the peer's name and posts ProfileRefreshEvent(true), which this
     * activity also receives in onRefreshUserBlockUI to show tvBlock.
     */
    private void Block(String targetCode) {
        ShowLoading();
        blockCancelable = UserApi.blockUser(targetCode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean params) {
                DismissLoading();
                // A reply that arrives but carries a non-success status shows the server error and
                // leaves the blocked flag untouched.
                if (params.getStatus() != MessageCodes.SUCCEED) {
                    ShowSerErrorTopMsg(params.getStatus());
                } else {
                    if (presenter != null && presenter.getConversation() != null) {
                        presenter.getConversation().setBlocked(true);
                        ShowTopMsg(String.format(getString(R.string.label_block_user), presenter.getConversation().getName()));
                    }
                    EventBus.getDefault().post(new ProfileRefreshEvent(true));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * Handles the four toolbar buttons; back and close both hide the keyboard before finishing.
     */
    @Event(value = {R.id.toolbar_rl_menu, R.id.toolbar_rl_back, R.id.toolbar_rl_close, R.id.toolbar_rl_left_sync})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
            case R.id.toolbar_rl_close:
                closeKeyboard();
                finish();
                break;
            case R.id.toolbar_rl_left_sync:
                chatHistory();
                break;
            case R.id.toolbar_rl_menu:
                // Report the peer, or block / unblock them (tvBlock shows while blocked).
                PopupMenu menu = new PopupMenu(mContext, v);
                menu.getMenu().add(0, 1, 0, R.string.lbl_tvreport);
                // The second item's title is fixed when the menu is built, while the click handler
                // below re-reads isBlocked, so the action follows the current state at click time.
                menu.getMenu().add(0, 2, 0, presenter.getConversation().isBlocked() ? R.string.lbl_ivunblock : R.string.myprofile_block);
                menu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == 1) new ReportBlockDialog(mContext, userCode, 3).show();
                    else if (presenter.getConversation().isBlocked()) unBlock(userCode);
                    else Block(userCode);
                    return true;
                });
                menu.show();
                break;
            default:
                break;
        }
    }

    /**
     * Publishes uiMessageListTemp to the adapter: the copy is posted to the UI thread because the
     * adapter's list must not change off it, and setSelection(count - 1) scrolls to the last item,
     * so with three items it selects position 2.
     */
    private synchronized void changeData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiMessageList.clear();
                uiMessageList.addAll(uiMessageListTemp);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Pulls the peer's chat history from the server starting at 0, stores every returned record
     * locally with status SendSucc, then has the presenter reload its history.
     */
    private void chatHistory() {
        ShowLoading();
        historyCancelable = UserApi.fetchChatHistory(userCode, 0L, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean params) {
                if (params.getStatus() == MessageCodes.SUCCEED) {
                    List<k.ChatMessage> result = JSON.parseArray(params.getResult(), k.ChatMessage.class);
                    // The presenter reload runs only when at least one record came back, but the
                    // red-point refresh below is posted for every success status, empty or not.
                    if (!result.isEmpty() && result.size() > 0) {
                        for (k.ChatMessage message : result) {
                            message.setStatus(MessageStatus.SendSucc.value());
                            dbDao.saveMessage(message);
                        }
                        presenter.loadHistory();
                    }
                    // Lets other screens recount unread markers now that the synced records are in
                    // the local store.
                    EventBus.getDefault().post(new RefreshRedPointEvent());
                }
                DismissLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ((BaseActivity)mContext).showErrorMsg(R.string.sys_request_failed);
            }

            @Override
            public void onFinished() { }
        });
    }


    /**
     * Sorts by MessageItem's own compareTo; lists with zero items are skipped.
     */
    private void orderBy() {
        if (uiMessageListTemp != null && uiMessageListTemp.size() > 0) {

            Collections.sort(uiMessageListTemp);
        }
    }

    /**
     * Mirror of Block: on a success status it shows the unblock message, clears the blocked flag
     * and posts ProfileRefreshEvent(false) so tvBlock is hidden.
     */
    private void unBlock(String targetCode) {
        ShowLoading();
        unblockCancelable = UserApi.unblockUser(targetCode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean params) {
                DismissLoading();
                if (params.getStatus() != MessageCodes.SUCCEED) {
                    ShowSerErrorTopMsg(params.getStatus());
                } else {
                    if (presenter != null && presenter.getConversation() != null) {
                        ShowTopMsg(String.format(getString(R.string.label_unblock_user), presenter.getConversation().getName()));
                        presenter.getConversation().setBlocked(false);
                    }
                    EventBus.getDefault().post(new ProfileRefreshEvent(false));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * Merges one message from the presenter into the working list: an item equal to it is removed
     * first so a status update replaces the old entry instead of adding a duplicate, then the list
     * is re-sorted and published.
     */
    @Override
    public void NewMessage(ChatMessage domainMessage) {

        // A null context or message is dropped without touching either list.
        if (mContext == null || null == domainMessage) {
            return;
        }
        synchronized (uiMessageListTemp) {
            MessageItem uiMessage = MessageItemFactory.create(domainMessage);

            if (uiMessageListTemp != null && uiMessageListTemp.size() > 0) {

                Iterator<MessageItem> it = uiMessageListTemp.iterator();

                while (it.hasNext()) {
                    MessageItem temp = it.next();
                    if (uiMessage.equals(temp)) {
                        it.remove();
                        break;
                    }
                }
            }

            // previousMessage is not advanced here, so the time label is judged against the last
            // message that initMessage converted.
            uiMessage.updateShowTime(previousMessage);
            uiMessageListTemp.add(uiMessage);
            orderBy();
            changeData();
        }
    }

    /**
     * Shows a GiftDialog for a received push whose type parses to 7, built from the sender's code,
     * name and avatar taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        // Both the type and gift type must be non-empty; Integer.parseInt throws
        // NumberFormatException if either holds non-numeric text.
        if (event == null ||
                TextUtils.isEmpty(event.getType()) ||
                TextUtils.isEmpty(event.getGiftType())) return;

        int msgType = Integer.parseInt(event.getType());

        if (7 == msgType && event.isReceived()) {
            //show GiftDialog
            int giftType = Integer.parseInt(event.getGiftType());
            GiftDialog giftDialog = new GiftDialog(mContext, giftType, event.getSenderCode(), event.getSenderName(), event.getSenderAvatar());
            giftDialog.show();
        }
    }

    /**
     * Empties only the displayed list; uiMessageListTemp keeps its items, so the next changeData
     * brings them back.
     */
    public void clearAllMessage() {
        uiMessageList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops the recorder and hides the recording overlay, then sends a VoiceMessage with the
     * recorder's file and duration; a duration below 1 shows the too-short toast and sends
     * nothing.
     */
    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();

        if (recorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            MessageItem messageItem = new VoiceMessage(userCode, recorder.getDuration(), recorder.getFilePath());
            presenter.sendMessage(messageItem.getMessage());
        }
    }

    /**
     * Replaces the working list with converted history: each record is wrapped with the local
     * user's code, given a time label relative to the previous one, and chained through
     * previousMessage before the list is sorted and published.
     */
    @Override
    public void initMessage(List<k.ChatMessage> chatMessages) {
        // Null or empty history returns early without clearing, so the messages already shown
        // stay.
        if (null == chatMessages || chatMessages.size() == 0) {
            return;
        }

        synchronized (uiMessageListTemp) {
            uiMessageListTemp.clear();

            for (k.ChatMessage domainMessage : chatMessages) {
                ChatMessage msg = new ChatMessage(presenter.getConversation().getSelf().getUserCode(), domainMessage);
                MessageItem messageItem = MessageItemFactory.create(msg);
                messageItem.updateShowTime(previousMessage);
                uiMessageListTemp.add(messageItem);
                previousMessage = msg;
            }
            orderBy();
            changeData();
        }
    }

    /**
     * Shows the close, sync and menu toolbar buttons whose clicks OnClick handles.
     */
    public void initToolbar() {
        toolbar_rl_close.setVisibility(View.VISIBLE);
        toolbar_rl_left_sync.setVisibility(View.VISIBLE);
        toolbar_rl_menu.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the media pickers: 200 is the request code used by sendVideo and 100 the one used by
     * sendPhoto.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                List<MediaEntity> mList = Phoenix.result(data);
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                // The video picker allows one pick, so only the first entry is used; the
                // compressed file is preferred and the local path is the fallback when compression
                // produced none.
                String videoPath = mList.get(0).getCompressPath();
                if (TextUtils.isEmpty(videoPath)) {
                    videoPath = mList.get(0).getLocalPath();
                }
                mediaMetadataRetriever.setDataSource(videoPath);
                // Takes the sync frame nearest 1000 microseconds into the video as the thumbnail;
                // the retriever is released right after because only this frame is needed.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
                // A random UUID name keeps each thumbnail in its own file under the cache
                // directory.
                String imagePath = App.cacheDirPath + "/cache/" + UUID.randomUUID().toString() + ".jpg";
                File path = new File(imagePath);
                // If no frame could be read, or the file somehow exists, nothing is sent;
                // otherwise the bitmap is written, recycled and the video goes out with that
                // thumbnail path.
                if (null != bitmap && !path.exists()) {
                    BitmapFileSaver.save(bitmap, imagePath);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    sendVideo(imagePath, videoPath);
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                List<MediaEntity> mList = Phoenix.result(data);
                sendPhoto(mList);
            }
        }
    }



    /**
     * Acts on the long-press menu for the item at the pressed position in the displayed list.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final MessageItem messageItem = uiMessageList.get(menuInfo.position);
        switch (item.getItemId()) {
            case 1:
                //删除
                presenter.removeMessage(messageItem.getMessage().getMessageId());
                // The item is removed from both lists; without removing it from uiMessageListTemp
                // the next changeData would copy it back.
                uiMessageList.remove(menuInfo.position);
                synchronized (uiMessageListTemp) {
                    uiMessageListTemp.remove(messageItem);
                }
                adapter.notifyDataSetChanged();
                break;

            case 2:
                //重发
                messageItem.getMessage().getContent().setStatus(MessageStatus.Sending.value());
                presenter.sendMessage(messageItem.getMessage());
                break;
            case 3:
                messageItem.retry();
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Setup order matters: the peer extras must be read before the presenter is built, and the
     * presenter must exist before showBlocked and the adapter use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
 
        userCode = getIntent().getStringExtra(IntentKeys.PROFILE_BASIC_CODE_KEY);
        userName = getIntent().getStringExtra(IntentKeys.PROFILE_BASIC_NAME_KEY);
        gender = getIntent().getIntExtra(IntentKeys.PROFILE_BASIC_GENDER_KEY, 0);

        initToolbar();

        presenter = new ChatPresenter(this, userCode);
        // Stores the peer name from the Intent on the conversation so titles and block messages
        // can use it.
        presenter.getConversation().keepPeer(userName, null);
        showBlocked();
        CloseThis = false;

        input.setChatView(this);
        adapter = new ChatAdapter(this, R.layout.im_item_message, userCode, userName, gender, uiMessageList, presenter);
        listView.setAdapter(adapter);
        // TRANSCRIPT_MODE_NORMAL keeps the list pinned to the bottom when new items arrive while
        // the last item is already visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the list collapses any open input panel; returning false leaves
                // scrolling and long-press to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });

        WindowHeightAdjuster.attach(findViewById(android.R.id.content));

        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            private int firstVisibleItem;

            public void onScroll(AbsListView view, int _firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                firstVisibleItem = _firstVisibleItem;
            }
        };
        listView.setOnScrollListener(listener);
        // 注册上下文菜单
        this.registerForContextMenu(listView);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        // Paired with unregisterObservers in onDestroy.
        presenter.registerObservers();

        final AVLoadingIndicatorView avi = new AVLoadingIndicatorView(mContext);
        avi.setIndicatorColor(ContextCompat.getColor(mContext, R.color.progress_view_color));
        avi.setIndicatorId(-1);
        att_chat_pw_loading.setView(avi);
    }

    /**
     * Always offers delete; resend is added only when the item reports a send failure, so id 2 in
     * onContextItemSelected only appears for failed messages.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        MessageItem messageItem = uiMessageList.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));

        if (messageItem.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }
    }

    /**
     * Cancels the three pending requests first, then lets the presenter unregister and clear
     * unread counts for this conversation before EventBus unregistration.
     */
    @Override
    protected void onDestroy() {
        if (blockCancelable != null) {
            blockCancelable.cancel();
            blockCancelable = null;
        }
        if (unblockCancelable != null) {
            unblockCancelable.cancel();
            unblockCancelable = null;
        }
        if (historyCancelable != null) {
            historyCancelable.cancel();
            historyCancelable = null;
        }
        closeKeyboard();
        if (null != presenter) {
            presenter.unregisterObservers();
            presenter.clearUnread();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Tracks IM login state: success resumes the conversation and hides the overlay, conflict or
     * start shows it, and any other status leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginEvent(AuthStatusEvent event){
        if (event.getStatus() == AuthState.SUCCESS){
            presenter.resumeConversation();
            llLoading.setVisibility(View.GONE);
        }else if (event.getStatus() == AuthState.CONFLICT || event.getStatus() == AuthState.START){
            llLoading.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Stops any voice playback so audio does not keep playing while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().stop();
    }

    /**
     * Copies the blocked flag from the event into the conversation only when it already has a
     * non-empty name, but refreshes the banner whenever a presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserBlockUI(ProfileRefreshEvent event){
        if (presenter != null && presenter.getConversation() != null && !TextUtils.isEmpty(presenter.getConversation().getName())) {
            presenter.getConversation().setBlocked(event.isBlocked());
        }
        if (presenter != null) showBlocked();
    }

    /** tvBlock ("You blocked this user") shows while the conversation is blocked. */
    private void showBlocked() {
        // Visibility follows the conversation's blocked flag every time this runs, so it must be
        // called again after the flag changes.
        tvBlock.setVisibility(presenter.getConversation().isBlocked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the title only once the conversation has a non-empty name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(UserProfileEvent event){
        if (presenter != null && presenter.getConversation() != null && !TextUtils.isEmpty(presenter.getConversation().getName())) {
            setToolbarTitle(presenter.getConversation().getName());
        }
    }

    /**
     * Refreshes the title and shows the loading overlay whenever the presenter's conversation is
     * not active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle(presenter.getConversation().getName());
        if (presenter.isConversationActive()) {
            llLoading.setVisibility(View.GONE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the input after each successful send; users whose getIsgold() is not 1 also get the
     * rate dialog each time.
     */
    @Override
    public void onSendMessageSuccess(ChatMessage chatMessage) {
        if (App.getCurrentUser().getIsgold() != 1) {
            MiscUtils.showRateDialog(mContext);
        }
        input.setText("");
    }

    /**
     * Sets the static notification flag to true while the activity is started; onStop sets it back
     * to false.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FcmFirebaseMessagingService.sShowNotification = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        FcmFirebaseMessagingService.sShowNotification = false;
    }

    @Override
    public void sendCall() {

    }

    @Override
    public void sendGift() {

    }

    /**
     * Opens the image picker for up to nine images with request code 100; the result comes back
     * through onActivityResult to sendPhoto(List).
     */
    @Override
    public void sendPhoto() {
        mMediaList = new ArrayList<>();
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)//主题
                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(9)//最大选择数量
                .minPickNumber(1)//最小选择数量
                .spanCount(4)//每行显示个数
                .enablePreview(true)//是否开启预览
                .enableCamera(true)//是否开启相机
                .enableAnimation(true)//选择界面图片点击效果
                .enableCompress(true)//是否开启压缩
                .compressPictureFilterSize(100)//多少kb以下的图片不压缩
                .compressVideoFilterSize(1000)//多少kb以下的视频不压缩
                .thumbnailHeight(160)//选择界面图片高度
                .savePath(App.cacheDirPath + "/cache/")//图片或者视频保存的路径
                .thumbnailWidth(160)//选择界面图片宽度
                .pickedMediaList(mMediaList)//已选的图片
                .videoFilterTime(30)//显示多少秒以内的视频
                .mediaFilterSize(50 * 1024)//显示多少kb以下的图片/视频
                .start(ChatActivity.this, 1, 100);
    }

    /**
     * Sends the current input text as a TextMessage to the peer; the input is cleared only later,
     * in onSendMessageSuccess.
     */
    @Override
    public void sendText() {
        MessageItem messageItem = new TextMessage(input.getText().toString(), userCode);
        presenter.sendMessage(messageItem.getMessage());
    }

    /**
     * Opens the video picker for a single video with request code 200; onActivityResult grabs a
     * thumbnail frame and calls sendVideo(String, String).
     */
    @Override
    public void sendVideo() {
        mMediaList = new ArrayList<>();
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)//主题
                .fileType(MimeType.ofVideo())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(1)//最大选择数量
                .minPickNumber(1)//最小选择数量
                .spanCount(4)//每行显示个数
                .enablePreview(true)//是否开启预览
                .enableCamera(true)//是否开启相机
                .enableAnimation(true)//选择界面图片点击效果
                .enableCompress(true)//是否开启压缩
                .compressPictureFilterSize(300)//多少kb以下的图片不压缩
                .compressVideoFilterSize(1000)//多少kb以下的视频不压缩
                .thumbnailHeight(160)//选择界面图片高度
                .savePath(App.cacheDirPath + "/cache/")//图片或者视频保存的路径
                .thumbnailWidth(160)//选择界面图片宽度
                .pickedMediaList(mMediaList)//已选的图片
                .videoFilterTime(90)//显示多少秒以内的视频
                .mediaFilterSize(50 * 1024)//显示多少kb以下的图片/视频
                .start(ChatActivity.this, 1, 200);
    }

    /**
     * Does nothing before the input panel has been injected.
     */
    public void setShowInputPanel(boolean isShow) {
        if (input != null) {
            input.setOpenPanel(isShow);
        }
    }

    @Override
    public void showCancel() {
        if (voiceSendingView != null) {
            voiceSendingView.showCancel();
        }
    }

    /**
     * Shows an upgrade dialog that the user can dismiss with back.
     */
    @Override
    public void showPayment() {
        Dialog dialog = new UpgradeDialog(mContext);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows the recording overlay and starts the recorder; endSendVoice undoes both and decides
     * whether to send.
     */
    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    public void cancelSendVoice() {
    }

    /**
     * Sends all picked images as one ImageMessage: each entry adds its compressed path, or its
     * local path when none, followed by a comma, so two picks give "a.jpg,b.jpg," before
     * AddressFormatter.format runs on it.
     */
    public void sendPhoto(List<MediaEntity> imgStringList) {
        if (null == imgStringList) {
            return;
        }
        // An empty pick list sends nothing.
        if (imgStringList.size() > 0) {
            String imageList = "";

            for (MediaEntity mediaEntity : imgStringList) {
                String finalCompressPath = mediaEntity.getCompressPath();
                if (TextUtils.isEmpty(finalCompressPath)) {
                    finalCompressPath = mediaEntity.getLocalPath();
                }
                imageList += finalCompressPath + ",";
            }

            imageList = AddressFormatter.format(imageList);
            MessageItem messageItem = new ImageMessage(userCode, imageList);
            presenter.sendMessage(messageItem.getMessage());
        }
    }
    /**
     * Sends a VideoMessage that carries both the saved thumbnail path and the video file path.
     */
    public void sendVideo(String framePath, String videoPath) {
        MessageItem messageItem = new VideoMessage(userCode, framePath, videoPath);
        presenter.sendMessage(messageItem.getMessage());
    }

}
