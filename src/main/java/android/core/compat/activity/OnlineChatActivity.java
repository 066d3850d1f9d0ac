/*
 * Runs a one-to-one call screen that starts as audio and can switch to local video, for both
 * outgoing and incoming calls. onCreate reads the call data from the intent, asks for missing
 * permissions, then initView and initRoom set up the screen and the TRTC engine. An outgoing call
 * asks the server for room data and joins the room when the peer's ACCEPT signal arrives; an
 * incoming call sends ACCEPT and joins at once. Peer signals reach OnCallTypeEvent through
 * EventBus, the RoomListener reacts to media changes, and CountingThread ticks each second for the
 * call timer and the outgoing wait limits. Every ending path goes through exitRoom, which releases
 * the engine and finishes the activity after a one-second delay.
 */
package android.core.compat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.OnlineCallBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.GiftDialog;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.online.VideoChatView;
import android.core.compat.service.CallService;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import app.util.FrescoImageLoader;

import app.common.IntentKeys;
import app.common.GiftCatalog;
import app.common.MessageCodes;

import app.net.ApiCallback2;
import app.net.UserApi;

import app.page.PageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CallSignalEvent;

import signaling.SignalingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_online_chat)
public class OnlineChatActivity extends BaseActivity{

    /**
     * Only compared with requestCode in onRequestPermissionsResult; it shares its value with
     * CALL_TYPE_IN, but the two are never compared with each other.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;
    // 已获取权限的个数
    private int mGrantedCount     = 0;
    /**
     * Toggled by the camera button and passed to startLocalPreview, so turning video back on keeps
     * the camera last chosen.
     */
    private boolean        mIsFrontCamera = true;
    /**
     * Stored under SELECT_TYPE_KEY by the open helpers; handleIntent reads -1 when the extra is
     * absent, and onCreate then finishes.
     */
    public static final int CALL_TYPE_IN = 0x1000;
    public static final int CALL_TYPE_OUT = 0x2000;


    /**
     * Shared engine instance taken in initRoom and set to null in exitRoom, which is why several
     * methods check it for null first.
     */
    private TRTCCloud mTRTCCloud;

    @ViewInject(R.id.sdvHeadimg)
    private SimpleDraweeView sdvHeadimg;
    @ViewInject(R.id.ivVideoGold)
    private ImageView ivVideoGold;
    @ViewInject(R.id.ivChangeCamera)
    private ImageView ivChangeCamera;
    @ViewInject(R.id.clCallIn)
    private ConstraintLayout clCallIn;
    @ViewInject(R.id.clCallOut)
    private ConstraintLayout clCallOut;
    @ViewInject(R.id.clCalling)
    private ConstraintLayout clCalling;
    @ViewInject(R.id.clWarning)
    private ConstraintLayout clWarning;
    @ViewInject(R.id.clLackCoins)
    private ConstraintLayout clLackCoins;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvHandUp)
    private TextView tvHandUp;
    @ViewInject(R.id.tvStop)
    private TextView tvCancel;
    @ViewInject(R.id.tvStopCall)
    private TextView tvStopCall;
    @ViewInject(R.id.tvAccept)
    private TextView tvAccept;
    @ViewInject(R.id.tvCallTitle)
    private TextView tvCallTitle;
    @ViewInject(R.id.tvUserName)
    private TextView tvUserName;
    @ViewInject(R.id.tvChangeCallType)
    private TextView tvChangeCallType;
    @ViewInject(R.id.tvGift)
    private TextView tvGift;
    @ViewInject(R.id.ivChangeCallType)
    private ImageView ivChangeCallType;
    @ViewInject(R.id.tcvvUserVideo)
    private TXCloudVideoView tcvvUserVideo;
    @ViewInject(R.id.ivStopCall)
    private ImageView ivStopCall;
    @ViewInject(R.id.ivGift)
    private ImageView ivGift;

    /**
     * Created lazily in initView; the click handlers call it without a null check, so they rely on
     * initView having run.
     */
    private Vibrator vibrator;
    /**
     * These start as empty strings, and handleIntent replaces them only with non-null extras, so
     * they never become null.
     */
    private String mUserCode = "";
    private String mUserName = "";
    private String mHeadImage = "";
    private String mUserSign = "";

    /**
     * mRoomId and mAppId keep 0 when missing; for an outgoing call they are filled later from the
     * callUser response.
     */
    private int mCallType = -1;
    private int mRoomId = 0;
    private int mAppId = 0;
    private VideoChatView mLocalVideoView = null;

    /**
     * Set when the call connects, either on the ACCEPT signal or when remote audio becomes
     * available; the timer subtracts it from the current time.
     */
    private long programStart = 0L;
    /**
     * Set when the server returns room data for an outgoing call; the wait in seconds is measured
     * from it.
     */
    private long waitTime = 0L;
    /**
     * Both limits are seconds, compared against the whole seconds since waitTime.
     */
    private long waitTimeMax = 600L;
    private long waitTimeTips = 300L;
    /**
     * Blocks a second video request until the peer answers OPEN_VIDEO or REJECTED_VIDEO, or the
     * request fails.
     */
    private boolean isRequestVideoIng = false;
    /**
     * One-shot flags, so the wait tip and the automatic cancel each happen at most once.
     */
    private boolean isWaitTipShown = false;
    private boolean isWaitCancelled = false;

    /**
     * True once the call connects; it turns on the timer display and stops the wait checks.
     */
    private boolean isCalling = false;
    /**
     * Set by exitRoom and checked by the CountingThread loop, so the thread stops at its next
     * check.
     */
    private boolean isStop = false;

    /**
     * Holds the pending outgoing call request so onDestroy can cancel it.
     */
    public Callback.Cancelable cancelable;

    /**
     * Started once, in callUser for outgoing calls or in onUserAudioAvailable for incoming ones,
     * and set to null by exitRoom.
     */
    private CountingThread mCountingThread = new CountingThread();

    /**
     * Button texts also serve as state: a button showing the loading string has already sent its
     * request, so the guards below ignore repeat taps.
     */
    @Event(value = {R.id.ivChangeCamera, R.id.tvCloseTip, R.id.ivGift, R.id.ivAccept, R.id.ivStopCall, R.id.ivHangUp
            , R.id.ivCancel, R.id.tvBuyCoins, R.id.ivChangeCallType})
    private void OnClick(View view) {
        switch (view.getId()){
            case R.id.ivChangeCamera:{
                // The flag is flipped before the call, so switchCamera always gets the camera that
                // should now be active.
                mIsFrontCamera = !mIsFrontCamera;
                mTRTCCloud.getDeviceManager().switchCamera(mIsFrontCamera);
                break;
            }
            case R.id.tvCloseTip:{
                clLackCoins.setVisibility(View.GONE);
                break;
            }
            case R.id.ivGift:{
                // Opens the send-gift dialog for the other user with type Gift4, the online flag
                // and the room id.
                Bundle bundle = new Bundle();
                bundle.putString(IntentKeys.PROFILE_BASIC_CODE_KEY, mUserCode);
                bundle.putInt(IntentKeys.INPUT_TYPE_KEY, GiftCatalog.GiftType.Gift4.getType());
                bundle.putBoolean(IntentKeys.INPUT_ONLINE_KEY, true);
                bundle.putInt(IntentKeys.CALL_ROOM_ID_KEY, mRoomId);
                openDialog("SendGift", bundle);
                break;
            }
            case R.id.ivAccept:{
                // Incoming side: send ACCEPT to the server, then join the room with the room data
                // from the intent.
                if (getString(R.string.loading).equals(tvAccept.getText().toString())) return;
                vibrator.vibrate(50);
                tvAccept.setText(getString(R.string.loading));
                callUserEvent(SignalingType.ACCEPT.value());
                enterRoom(mAppId, mRoomId, mUserSign);
                break;
            }
            case R.id.ivStopCall:{
                // Ending a connected call: send STOP, stop drawing the remote video, then tear
                // everything down.
                if (getString(R.string.loading).equals(tvStopCall.getText().toString())) return;
                vibrator.vibrate(50);
                tvStopCall.setText(getString(R.string.loading));
                callUserEvent(SignalingType.STOP.value());
                mTRTCCloud.stopRemoteView(mUserCode);
                exitRoom();
                break;
            }
            case R.id.ivHangUp:{
                // Both the hang-up and cancel labels become loading, so either button's guard now
                // ignores taps.
                if (getString(R.string.loading).equals(tvHandUp.getText().toString())) return;
                vibrator.vibrate(50);
                tvHandUp.setText(getString(R.string.loading));
                tvCancel.setText(getString(R.string.loading));
                callCancelUser();
                break;
            }
            case R.id.ivCancel:{
                // Has no loading guard of its own, so each tap sends another cancel request.
                vibrator.vibrate(50);
                callCancelUser();
                break;
            }
            case R.id.tvBuyCoins:{
                PageManager.getInstance().openPayment(mContext);
                break;
            }
            case R.id.ivChangeCallType:{
                //请求视频
                if (getString(R.string.call_btn_request).equals(tvChangeCallType.getText().toString())){
                    // Only users whose isgold value is non-zero can send a video request; the rest
                    // are sent to the payment page.
                    if (App.getCurrentUser().getIsgold() != 0){
                        if (isRequestVideoIng){
                            ShowTopMsg(R.string.call_request_video_wait);
                            return;
                        }
                        isRequestVideoIng = true;
                        vibrator.vibrate(50);
                        callUserEvent(SignalingType.REQUEST_VIDEO.value());
                    } else {
                        //打开充值
                        PageManager.getInstance().openPayment(mContext);
                    }
                //打开视频
                } else if (getString(R.string.call_btn_open_video).equals(tvChangeCallType.getText().toString())) {
                    openVideo();
                //关闭视频
                } else if (getString(R.string.call_btn_close_video).equals(tvChangeCallType.getText().toString())) {
                    closeVideo();
                }
                break;
            }
        }
    }


    //取消呼叫
    private void callCancelUser(){
        // The toast shows before the server answers; exitRoom runs from onFinished and the success
        // and error callbacks do nothing, so the outcome of the cancel never changes what the
        // screen does.
        Toast.makeText(mContext, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();
        UserApi.cancelCall(mRoomId, new ApiCallback2<ResponseBean>() {
            @Override
            public void onFinished() {
                exitRoom();
            }
            @Override
            public void onSuccess(ResponseBean result) {}
            @Override
            public void onError(Throwable e, boolean isOnCallback) {}
        });
    }

    //发送通话信令
    private void callUserEvent(final int signalingType){
        // Only STOP shows the call-ended toast here, because the STOP click path leaves the screen
        // right after.
        if (signalingType == SignalingType.STOP.value()){
            Toast.makeText(mContext, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();
        }
        // Sends a signal for the current room; on SUCCEED nothing else happens, because the peer's
        // reply comes back as a CallSignalEvent.
        UserApi.submitCallEvent(mRoomId, signalingType, new ApiCallback2<ResponseBean>() {
            @Override
            public void onFinished() {}
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == MessageCodes.SUCCEED){
                } else {
                    // Any failed signal clears the video-request lock, so the user can ask for
                    // video again.
                    isRequestVideoIng = false;
                    ShowSerErrorTopMsg(result.getStatus());
                    // If the server refuses an ACCEPT, the room was already entered, so the screen
                    // leaves after 3 seconds.
                    if (signalingType == SignalingType.ACCEPT.value()){
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitRoom();
                            }
                        }, 3000L);
                    }
                }
            }
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                isRequestVideoIng = false;
                // A failed STOP shows no network message, since that path is already tearing down.
                if (signalingType != SignalingType.STOP.value()){
                    ((BaseActivity) mContext).ShowTopErrMsg(R.string.system_network_error);
                }
            }
        });
    }

    //发起呼叫
    private void callUser(){
        // Outgoing side: asks the server to call mUserCode; the room is joined only later, when
        // the peer's ACCEPT arrives.
        cancelable = UserApi.callUser(mUserCode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onFinished() {}
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == MessageCodes.SUCCEED){
                    // The result field is JSON that holds the room's app id, room id and user
                    // signature.
                    OnlineCallBean bean = JSON.parseObject(result.getResult(), OnlineCallBean.class);
                    if (bean != null){
                        // Starting the wait clock and the thread here makes the 5- and 10-minute
                        // wait checks count from when the server accepted the call.
                        waitTime = System.currentTimeMillis();
                        if (mCountingThread != null){
                            mCountingThread.start();
                        }
                        // These are kept for enterRoom, which runs when the ACCEPT signal arrives
                        // in OnCallTypeEvent.
                        mAppId = bean.getAppid();
                        mRoomId = bean.getRoomid();
                        mUserSign = bean.getUsersign();
                    } else {
                        // With a null bean the screen stays open with no room data and only shows
                        // a tip.
                        ToastErrorShow(getString(R.string.call_request_wait_tips));
                    }
                } else {
                    // A server refusal or a network error shows its message, then leaves the
                    // screen after 3 seconds so the message can be read.
                    ShowSerErrorTopMsg(result.getStatus());
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitRoom();
                        }
                    }, 3000L);
                }
            }
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                ((BaseActivity) mContext).ShowTopErrMsg(R.string.system_network_error);
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitRoom();
                    }
                }, 3000L);
            }
        });
    }

    /**
     * On Android 6.0 and above it gathers each missing permission out of camera, microphone and
     * storage; if any are missing it requests them and returns false, and initView then runs from
     * onRequestPermissionsResult instead. Below 6.0 it always returns true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), REQ_PERMISSION_CODE);
                return false;
            }
        }

        return true;
    }

    /**
     * Reverses openVideo: the label goes back to open, the preview stops, and the overlay and
     * camera switch are hidden. The call's audio is not touched.
     */
    private void closeVideo(){
        if (mTRTCCloud != null){
            tvChangeCallType.setText(getString(R.string.call_btn_open_video));
            ivChangeCallType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_video_open));
            mTRTCCloud.stopLocalPreview();
            mLocalVideoView.hide();
            ivChangeCamera.setVisibility(View.GONE);
            ivVideoGold.setVisibility(View.GONE);
        }
    }

    /**
     * Joins as an anchor with this user's own code as the user id, so this user both sends and
     * receives media; local audio starts right after joining.
     */
    private void enterRoom(int appId, int roomId, String userSign){
        TRTCCloudDef.TRTCParams param = new TRTCCloudDef.TRTCParams();
        param.sdkAppId = appId;
        param.userId = App.getCurrentUser().getUsercode();
        param.roomId = roomId;
        param.userSig = userSign;
        param.role = TRTCCloudDef.TRTCRoleAnchor;
        mTRTCCloud.enterRoom(param, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        mTRTCCloud.startLocalAudio(2);
    }

    /**
     * isStop is set first so the timer loop ends. The listener is cleared before leaving the room,
     * so the engine's own callbacks, such as onUserAudioAvailable(false), cannot start exitRoom
     * again. If this runs more than once, the engine steps are skipped because of the null check,
     * but the instance is destroyed again and another delayed finish is posted.
     */
    private void exitRoom(){
        isStop = true;
        if (mTRTCCloud != null){
            mTRTCCloud.setListener(null);
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
        }
        if (mCountingThread != null){
            try{
                mCountingThread.interrupt();
            } catch (Exception e){
            }
            mCountingThread = null;
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000L);
    }


    /**
     * Back is swallowed, so the screen can only be left through its buttons, peer signals or
     * engine events.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            //拦截返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs on the main thread and handles each signal from the other side of the call by its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCallTypeEvent(final CallSignalEvent event){
        if (event == null) return;
        if (isFinishing()) return;
        // STOP and CANCEL show a message and wait 3 seconds before tearing down, so the message
        // can be read.
        if (event.getSignal().getSignalingType() == SignalingType.STOP.value()){
            ShowTopErrMsg(R.string.call_stop);
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitRoom();
                }
            }, 3000L);
        } else if (event.getSignal().getSignalingType() == SignalingType.CANCEL.value()) {
            ShowTopErrMsg(R.string.call_cancel);
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitRoom();
                }
            }, 3000L);
        } else if (event.getSignal().getSignalingType() == SignalingType.OPEN_VIDEO.value()) {
            // The peer agreed to our request, so local video starts and the request lock is
            // cleared.
            isRequestVideoIng = false;
            openVideo();
        } else if (event.getSignal().getSignalingType() == SignalingType.REJECTED_VIDEO.value()) {
            ShowTopErrMsg(R.string.call_request_video_de);
            isRequestVideoIng = false;
        } else if (event.getSignal().getSignalingType() == SignalingType.REQUEST_VIDEO.value()) {
            // The peer wants video: confirming sends OPEN_VIDEO and starts our own preview, while
            // declining sends REJECTED_VIDEO and leaves video off.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, 3);
            sweetAlertDialog.setContentText(R.string.call_request_video_de)
                    .setConfirmButtonText(R.string.call_accept_video)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sDialog) {
                            callUserEvent(SignalingType.OPEN_VIDEO.value());
                            openVideo();
                        }
                    })
                    .setCancelButtonText(R.string.call_rejected_video)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sDialog) {
                            callUserEvent(SignalingType.REJECTED_VIDEO.value());
                        }
                    })
                    .setTitleText(R.string.call_request_video_title)
                    .show();
        } else if (event.getSignal().getSignalingType() == SignalingType.ACCEPT.value()){
            // Caller side: the peer accepted, so join with the room data saved by callUser, switch
            // to the in-call panel and start the timer display.
            enterRoom(mAppId, mRoomId, mUserSign);
            clCalling.setVisibility(View.VISIBLE);
            clCallIn.setVisibility(View.GONE);
            clCallOut.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            tvCallTitle.setVisibility(View.GONE);
            programStart = System.currentTimeMillis();
            isCalling = true;
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_1.value()){//送礼物
            // Each GIFT signal opens a GiftDialog for the matching gift type, passing false as its
            // last argument.
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift1.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_2.value()){//送礼物
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift2.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_3.value()){//送礼物
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift3.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_4.value()){//送礼物
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift4.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_5.value()){//送礼物
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift5.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.VIOLATION.value()){//违规

            // Shows the warning panel for 10 seconds, then hides it.
            if (clWarning == null || isFinishing())
                return;

            clWarning.setVisibility(View.VISIBLE);
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clWarning.setVisibility(View.GONE);
                }
            }, 10000);
        } else if (event.getSignal().getSignalingType() == SignalingType.INTERRUPT.value()){//中断
            // The interruption message stays for only 1.5 seconds before teardown.
            if (isFinishing())
                return;
            ShowTopErrMsg(R.string.call_interrupted);
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitRoom();
                }
            }, 1500L);
        } else if (event.getSignal().getSignalingType() == SignalingType.LACK_COINS.value()){//余额不足
            // The lack-of-coins panel stays visible until the user closes it with tvCloseTip.
            if (clLackCoins != null)
                clLackCoins.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Registers with EventBus before checking the intent; an early finish still reaches onDestroy,
     * which unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (!handleIntent() || mCallType == -1){
            finish();
            return;
        }
        // When permissions are missing, setup is deferred to onRequestPermissionsResult.
        if (checkPermission()) {
            initView();
        }
    }
    /**
     * Cancels a pending call request so its callback cannot run after the screen is gone, and
     * dismisses the local video overlay.
     */
    @Override
    protected void onDestroy() {
        if (cancelable != null){
            cancelable.cancel();
        }
        if (mLocalVideoView != null){
            mLocalVideoView.dismiss();
            mLocalVideoView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Counts the granted results against the number requested. For example, 3 requested with 2
     * granted gives 2 != 3, so the screen finishes. With empty arrays both counts are 0, so
     * initView runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_PERMISSION_CODE) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }
            if (mGrantedCount == permissions.length) {
                initView();
            } else {
                finish();
            }
            mGrantedCount = 0;
        }
    }

    /**
     * Puts every panel in its ringing state: avatar, name and title shown, timer and in-call panel
     * hidden, and either the incoming or the outgoing button set shown.
     */
    private void initView(){
        if (vibrator == null)
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        clWarning.setVisibility(View.GONE);
        ivChangeCamera.setVisibility(View.GONE);
        sdvHeadimg.setVisibility(View.VISIBLE);
        tvUserName.setVisibility(View.VISIBLE);
        tvCallTitle.setVisibility(View.VISIBLE);
        ivVideoGold.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.GONE);
        clCalling.setVisibility(View.GONE);
        if (mCallType == CALL_TYPE_IN){
            clCallOut.setVisibility(View.GONE);
            clCallIn.setVisibility(View.VISIBLE);
            tvCallTitle.setText(R.string.call_calling_in);
        } else {
            clCallOut.setVisibility(View.VISIBLE);
            clCallIn.setVisibility(View.GONE);
            tvCallTitle.setText(R.string.call_calling_out);
        }
        // The overlay created here is used by openVideo and closeVideo, and released in onDestroy.
        mLocalVideoView = new VideoChatView(this);
        FrescoImageLoader.loadUrlWithRadius(sdvHeadimg, mHeadImage, -1);
        tvUserName.setText(mUserName);
        initRoom();
    }

    /**
     * Sets up the shared engine with beauty and portrait encoder settings (15 fps, 550 kbps
     * bitrate), then starts the outgoing or incoming flow.
     */
    private void initRoom() {
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(new RoomListener(this));
        TXBeautyManager txBeautyManager = mTRTCCloud.getBeautyManager();
        txBeautyManager.setBeautyStyle(TXBeautyManager.TXBeautyStyleNature);
        txBeautyManager.setBeautyLevel(5);
        txBeautyManager.setWhitenessLevel(1.0f); // 设置美白级别
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 108;
        encParam.videoFps = 15;
        encParam.videoBitrate = 550;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(encParam);
        //发起呼叫
        if (mCallType == CALL_TYPE_OUT){
            callUser();
        //接受呼叫
        } else if (mCallType == CALL_TYPE_IN) {
            // Stops the ringing service and sends ACCEPT at once; setting the Accept label to
            // loading makes its click guard ignore any later tap.
            stopService(new Intent(App.getInstance(), CallService.class));
            tvAccept.setText(getString(R.string.loading));
            callUserEvent(SignalingType.ACCEPT.value());
            enterRoom(mAppId, mRoomId, mUserSign);
        }
    }

    /**
     * Only acts while the engine exists; it starts the preview in the overlay with the current
     * camera and shows the camera switch.
     */
    private void openVideo(){
        if (mTRTCCloud != null){
            tvChangeCallType.setText(getString(R.string.call_btn_close_video));
            ivChangeCallType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_video_close));
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalVideoView.getVideoView());
            mLocalVideoView.show();
            ivChangeCamera.setVisibility(View.VISIBLE);
            ivVideoGold.setVisibility(View.GONE);
        }
    }

    /**
     * Runs as a daemon thread, so it does not keep the process alive; all UI work is posted back
     * to the main thread.
     */
    private class CountingThread extends Thread {
        private CountingThread() {
            this.setDaemon(true);
        }

        /**
         * Shows minutes and seconds only. For example, 3725000 ms is 3725 s, which gives 5 seconds
         * and (62 % 60) = 2 minutes, shown as "02:05"; whole hours are dropped.
         */
        private String formatTime(long time) {
            long totalSeconds = time / 1000;
            int seconds = (int) (totalSeconds % 60);
            String formattedTime = String.format("%02d:%02d", (int)((totalSeconds / 60) % 60), seconds);
            return formattedTime;
        }

        /**
         * Each pass reads the clock on this thread, posts one UI update, then sleeps a second. The
         * wait checks only apply to outgoing calls, so wt is never used for incoming ones, where
         * waitTime stays 0.
         */
        public void run() {
            while(!isStop && true) {
                final long elapsedTime = System.currentTimeMillis() - programStart;
                final int wt = (int) ((System.currentTimeMillis() - waitTime)/1000);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isCalling){
                            tvTime.setText(CountingThread.this.formatTime(elapsedTime));
                        }

                        if (mCallType == CALL_TYPE_OUT){
                            // Each action fires once, on the first tick at or past its second. With
                            // waitTimeTips 300 and waitTimeMax 600, the
                            // tip shows at 5 minutes and the call is cancelled at 10 minutes if
                            // still unanswered.
                            if (wt >= waitTimeTips && !isWaitTipShown && !isCalling) { isWaitTipShown = true; Toast.makeText(OnlineChatActivity.this, getString(R.string.call_request_wait_tips), Toast.LENGTH_LONG).show(); }
                            else if (wt >= waitTimeMax && !isWaitCancelled && !isCalling) { isWaitCancelled = true; callCancelUser(); }
                        }
                    }
                });

                // An interrupt from exitRoom ends the sleep early; the exception is caught, and
                // the loop then exits because isStop is already set.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }
    /**
     * Only onError goes through the weak reference; the other callbacks read the enclosing
     * activity's fields directly.
     */
    private class RoomListener extends TRTCCloudListener {
        private WeakReference<OnlineChatActivity> activityRef;

        public RoomListener(OnlineChatActivity activity) {
            activityRef = new WeakReference<OnlineChatActivity>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            OnlineChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every engine error is shown, but only -3301 ends the call.
            Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
            // 进房失败
            if (errCode == -3301) {
                activity.exitRoom();
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // The guard stops callbacks from touching views or the engine after teardown.
            if (mTRTCCloud == null || isDestroyed() || isFinishing()) return;
            // The peer's video is drawn in tcvvUserVideo in place of the avatar; if that stream
            // stops, or the event is for another user, the avatar and name come back.
            if (mUserCode.equals(userId) && available) {
                sdvHeadimg.setVisibility(View.GONE);
                tvUserName.setVisibility(View.GONE);
                tvCallTitle.setVisibility(View.GONE);
                mTRTCCloud.startRemoteView(mUserCode, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, tcvvUserVideo);
            } else {
                sdvHeadimg.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                tvCallTitle.setVisibility(View.VISIBLE);
                mTRTCCloud.stopRemoteView(mUserCode);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            // Remote audio means the call is connected, so the screen switches to the in-call
            // panel just as the ACCEPT signal does, and resets programStart.
            if (available) {
                clCalling.setVisibility(View.VISIBLE);
                clCallIn.setVisibility(View.GONE);
                clCallOut.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvCallTitle.setVisibility(View.GONE);
                programStart = System.currentTimeMillis();
                isCalling = true;
                // Incoming calls start the timer here; checking for the NEW state means start is
                // only called on a thread that has never run.
                if (mCallType == CALL_TYPE_IN && mCountingThread != null && mCountingThread.getState() == Thread.State.NEW){
                    mCountingThread.start();
                }
            } else {

                // The peer's audio going away ends the call on this side too.
                Toast.makeText(OnlineChatActivity.this, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();

                mTRTCCloud.stopRemoteView(userId);
                exitRoom();
            }
        }

    }


    /**
     * Opens an incoming call without the new-task flag.
     */
    public static void openOnlineChatIn(Context context, String userCode, String userName, String headImage, int roomId, int appId, String userSign){
        openOnlineChatIn(context, userCode, userName, headImage, roomId, appId, userSign, false);
    }

    public static void openOnlineChatIn(Context context, String userCode, String userName, String headImage, int roomId, int appId, String userSign, boolean newTask){
        Intent intent = new Intent(context, OnlineChatActivity.class);
        intent.putExtra(IntentKeys.SELECT_TYPE_KEY, CALL_TYPE_IN);
        intent.putExtra(IntentKeys.PROFILE_BASIC_CODE_KEY, userCode);
        intent.putExtra(IntentKeys.PROFILE_BASIC_NAME_KEY, userName);
        intent.putExtra(IntentKeys.PROFILE_BASIC_URL_KEY, headImage);
        intent.putExtra(IntentKeys.CALL_ROOM_ID_KEY, roomId);
        intent.putExtra(IntentKeys.CALL_APP_ID_KEY, appId);
        intent.putExtra(IntentKeys.CALL_USER_SIGN_KEY, userSign);

        if (newTask) {
            // This flag is needed when the context is not an Activity, for example when the screen
            // is opened from a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * An outgoing call carries no room data; callUser fetches it from the server after setup.
     */
    public static void openOnlineChatOut(Context context, String userCode, String userName, String headImage){
        Intent intent = new Intent(context, OnlineChatActivity.class);
        intent.putExtra(IntentKeys.SELECT_TYPE_KEY, CALL_TYPE_OUT);
        intent.putExtra(IntentKeys.PROFILE_BASIC_CODE_KEY, userCode);
        intent.putExtra(IntentKeys.PROFILE_BASIC_NAME_KEY, userName);
        intent.putExtra(IntentKeys.PROFILE_BASIC_URL_KEY, headImage);
        context.startActivity(intent);
    }

    /**
     * Reads every extra, leaves the string fields at "" when an extra is absent, then validates by
     * call type. An outgoing call needs a code, name and image. An incoming call also needs a
     * non-zero room id and app id and a signature, so a missing roomId becomes 0, returns false,
     * and onCreate finishes.
     */
    private boolean handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mCallType = intent.getIntExtra(IntentKeys.SELECT_TYPE_KEY, -1);
            if (intent.getStringExtra(IntentKeys.PROFILE_BASIC_CODE_KEY) != null)
                mUserCode = intent.getStringExtra(IntentKeys.PROFILE_BASIC_CODE_KEY);
            if (intent.getStringExtra(IntentKeys.PROFILE_BASIC_NAME_KEY) != null)
                mUserName = intent.getStringExtra(IntentKeys.PROFILE_BASIC_NAME_KEY);
            if (intent.getStringExtra(IntentKeys.PROFILE_BASIC_URL_KEY) != null)
                mHeadImage = intent.getStringExtra(IntentKeys.PROFILE_BASIC_URL_KEY);
            mRoomId = intent.getIntExtra(IntentKeys.CALL_ROOM_ID_KEY, 0);
            mAppId = intent.getIntExtra(IntentKeys.CALL_APP_ID_KEY, 0);
            if (intent.getStringExtra(IntentKeys.CALL_USER_SIGN_KEY) != null)
                mUserSign = intent.getStringExtra(IntentKeys.CALL_USER_SIGN_KEY);
            //呼出
            if (mCallType == CALL_TYPE_OUT){
                return !TextUtils.isEmpty(mUserCode) && !TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mHeadImage);
            //呼入
            } else if (mCallType == CALL_TYPE_IN){
                return !TextUtils.isEmpty(mUserCode) && !TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mHeadImage) && mRoomId != 0 && mAppId != 0 && !TextUtils.isEmpty(mUserSign);
            }
        }
        return false;
    }

}
