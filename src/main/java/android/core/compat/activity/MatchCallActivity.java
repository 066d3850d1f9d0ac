/*
 * Runs a one-to-one matched voice and video call screen. It reads the peer and room details from
 * the launching intent and asks for camera, microphone and storage permissions. It then sets up
 * the shared TRTC instance and either enters the room at once (online) or shows an incoming or
 * outgoing panel until someone accepts. Outgoing call signals go to the server through
 * UserApi.submitMatchCallEvent; incoming ones arrive on the main thread as CallSignalEvent through
 * EventBus and switch panels, start video, show gifts or end the call. A daemon CountingThread
 * refreshes the elapsed-time label each second while isCalling is set, and exitRoom is the shared
 * teardown that sets isStop, releases TRTC and finishes the screen a second later.
 */
package android.core.compat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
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

import app.common.GiftCatalog;
import app.common.IntentKeys;
import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.page.PageManager;
import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CallSignalEvent;

import androidx.core.content.ContextCompat;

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

import static app.common.IntentKeys.CALL_APP_ID_KEY;
import static app.common.IntentKeys.CALL_IS_OFFLINE_KEY;
import static app.common.IntentKeys.CALL_ROOM_ID_KEY;
import static app.common.IntentKeys.CALL_USER_SIGN_KEY;
import static app.common.IntentKeys.PROFILE_BASIC_CODE_KEY;
import static app.common.IntentKeys.PROFILE_BASIC_NAME_KEY;
import static app.common.IntentKeys.PROFILE_BASIC_URL_KEY;
import static app.common.IntentKeys.SELECT_TYPE_KEY;

/**
 * 视频匹配拨打
 */
@ContentView(R.layout.activity_match_call)
public class MatchCallActivity extends BaseActivity {

    // 来电
    public static final int CALL_TYPE_IN = 0x1000;

    // 拨打
    public static final int CALL_TYPE_OUT = 0x2000;

    @ViewInject(R.id.clCallIn)
    private ConstraintLayout clCallIn;

    @ViewInject(R.id.clCallOut)
    private ConstraintLayout clCallOut;

    @ViewInject(R.id.clCalling)
    private ConstraintLayout clCalling;

    @ViewInject(R.id.clWarning)
    private ConstraintLayout clWarning;

    @ViewInject(R.id.tvAccept)
    private TextView tvAccept;

    @ViewInject(R.id.tvHandUp)
    private TextView tvHandUp;

    @ViewInject(R.id.tvStop)
    private TextView tvStop;

    @ViewInject(R.id.tvGift)
    private TextView tvGift;

    @ViewInject(R.id.tvStopCall)
    private TextView tvStopCall;

    @ViewInject(R.id.tvChangeCallType)
    private TextView tvChangeCallType;

    @ViewInject(R.id.tvCallTitle)
    private TextView tvCallTitle;

    @ViewInject(R.id.tvUserName)
    private TextView tvUserName;

    @ViewInject(R.id.tvTime)
    private TextView tvTime;

    @ViewInject(R.id.sdvHeadimg)
    private SimpleDraweeView sdvHeadimg;

    @ViewInject(R.id.tcvvUserVideo)
    private TXCloudVideoView tcvvUserVideo;

    @ViewInject(R.id.ivStopCall)
    private ImageView ivStopCall;

    @ViewInject(R.id.ivVideoGold)
    private ImageView ivVideoGold;

    @ViewInject(R.id.ivGift)
    private ImageView ivGift;

    @ViewInject(R.id.ivChangeCallType)
    private ImageView ivChangeCallType;

    @ViewInject(R.id.ivChangeCamera)
    private ImageView ivChangeCamera;

    public Callback.Cancelable cancelable;

    // 发送通话信令请求
    private Callback.Cancelable mCancelable1;

    private Callback.Cancelable mCancelable2;

    private Callback.Cancelable mCancelable;

    /**
     * Shared TRTC instance, obtained in initRoom and set back to null in exitRoom; openVideo,
     * closeVideo, onDestroy and onUserVideoAvailable test it for null to tell whether the call is
     * still live.
     */
    private TRTCCloud mTRTCCloud;

    /**
     * Number of granted results counted in onRequestPermissionsResult; it is reset to zero after
     * each check so results never add up across requests.
     */
    private int mGrantedCount = 0;

    // 进入房间的类型
    private int mCallType = -1;

    // 控制是不是打开前置摄像头
    private boolean mIsFrontCamera = true;

    // 目标用户的账号
    private String mUserCode = "";

    // 目标用户的昵称
    private String mUserName = "";

    // 目标用户的头像
    private String mHeadImage = "";

    // 用户签名
    private String mUserSign = "";

    // 房间号
    private int mRoomId = 0;

    // 应用ID
    private int mAppId = 0;

    /**
     * Floating local preview created in initView, shown by openVideo, hidden by closeVideo and
     * dismissed in onDestroy.
     */
    private VideoChatView mLocalVideoView = null;

    // 开始通话时间
    private long programStart = 0;

    // 视频请求标识
    private boolean isRequestVideoIng = false;

    // 是否正在通话
    private boolean isCalling = false;

    // 是否断开连接
    private boolean isStop = false;

    // 是否为离线接听
    private boolean isOffline = false;

    // 用于控制震动
    private Vibrator vibrator;

    // 设置通话时间的线程
    private CountingThread mCountingThread = new CountingThread();

    /**
     * A Java thread can be started only once, so this single instance starts on the first
     * remote-audio callback and afterwards only programStart is reset. Each tick reads
     * programStart fresh, so moving it restarts the displayed time without a new thread.
     */
    private class CountingThread extends Thread {

        private CountingThread() {
            // Daemon status must be set before start(); it keeps this loop from holding the
            // process open.
            this.setDaemon(true);
        }

        /**
         * Minutes wrap at 60 and hours are dropped: 3725000 ms gives sec 3725, s = 3725 % 60 = 5,
         * m = 62 % 60 = 2, so "02:05".
         */
        private String formatElapsed(long elapsed) {
            String str = null;
            long sec = elapsed / 1000L;
            int s = (int) (sec % 60L);
            int m = (int) (sec / 60L % 60L);
            str = String.format("%02d:%02d", new Object[]{Integer.valueOf(m), Integer.valueOf(s)});
            return str;
        }

        @Override
        public void run() {
            // The loop ends only after exitRoom sets isStop; the interrupt there cuts the sleep
            // short, the catch swallows it, and the loop re-checks the flag.
            while (!isStop) {
                // The elapsed value is captured before posting, so the label shows the time of
                // this tick even if the UI thread runs the Runnable later.
                final long elapsed = System.currentTimeMillis() - programStart;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Until the call is connected isCalling is false, so ticks leave the label
                        // untouched.
                        if (isCalling) {
                            tvTime.setText(formatElapsed(elapsed));
                        }
                    }
                });

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subscriber is registered before the intent is checked, so the unregister in
        // onDestroy stays balanced even when the screen finishes straight away.
        super.onCreate(savedInstanceState);

        // 注册EventBus
        EventBus.getDefault().register(this);

        if (!handleIntent()) {
            finish();
            return;
        }

        // When permissions are missing, initView is not run here; onRequestPermissionsResult runs
        // it once every permission is granted.
        if (checkPermission()) {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // Leave the room and stop the counting thread if the call was not ended through exitRoom.
        if (!isStop && mTRTCCloud != null) {
            exitRoom();
        }

        // Cancels the pending request held in the public cancelable field, if one was set.
        if (cancelable != null) {
            cancelable.cancel();
        }

        if (mLocalVideoView != null) {
            mLocalVideoView.dismiss();
            mLocalVideoView = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the call screen can only be left through its buttons, a
        // server signal or a TRTC callback.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * xUtils binds clicks on these view ids to this method; the id switch picks the action.
     */
    @Event(value = {R.id.ivAccept, R.id.ivHangUp, R.id.ivChangeCallType,
            R.id.ivChangeCamera, R.id.ivStopCall,
            R.id.ivGift, R.id.ivCancel})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivAccept: // 接受通话请求
                // The button label doubles as a double-tap guard: once it reads "loading", further
                // taps are ignored until the screen closes.
                if (getString(R.string.loading).equals(tvAccept.getText().toString())) {
                    return;
                }
                vibrator.vibrate(50);
                tvAccept.setText(getString(R.string.loading));
                // ACCEPT is posted to the server and the room is entered straight away, without
                // waiting for the server's reply.
                matchCallUserEvent(SignalingType.ACCEPT.value());
                enterRoom(mAppId, mRoomId, mUserSign);
                break;
            case R.id.ivCancel: // 取消拨打
            case R.id.ivHangUp: // 取消通话请求
                if (getString(R.string.loading).equals(tvHandUp.getText().toString())) {
                    return;
                }
                vibrator.vibrate(50);
                tvHandUp.setText(getString(R.string.loading));
                // The hang-up label is left at "loading" because cancelCallOffline closes the
                // screen when its request completes.
                cancelCallOffline(mRoomId);
                break;
            case R.id.ivChangeCallType: // 要求改变通话类型（音频改视频）
                // The label under the button holds the state: request video (audio only), open
                // video, or close video.
                if (getString(R.string.call_btn_request).equals(tvChangeCallType.getText().toString())) {
                    // A user whose gold flag is 0 is sent to the payment page instead of sending a
                    // video request.
                    if (App.getCurrentUser().getIsgold() == 0) { // not vip
                        PageManager.getInstance().openPayment(mContext);
                        return;
                    } else {
                        // isRequestVideoIng blocks repeat requests; it is cleared by an OPEN_VIDEO
                        // or REJECTED_VIDEO signal, or by a failed submit in matchCallUserEvent.
                        if (isRequestVideoIng) {
                            ShowTopMsg(R.string.call_request_video_wait);
                            return;
                        }
                        isRequestVideoIng = true;
                        vibrator.vibrate(50);
                        matchCallUserEvent(SignalingType.REQUEST_VIDEO.value());
                    }
                } else if (getString(R.string.call_btn_open_video).equals(tvChangeCallType.getText().toString())) {
                    openVideo();
                } else if (getString(R.string.call_btn_close_video).equals(tvChangeCallType.getText().toString())) {
                    closeVideo();
                }
                break;
            case R.id.ivChangeCamera: // 切换前后置摄像头
                // The camera-switch button is made visible only by openVideo; the flag is kept so
                // a later openVideo restarts the preview on the camera chosen here.
                mIsFrontCamera = !mIsFrontCamera;
                mTRTCCloud.getDeviceManager().switchCamera(mIsFrontCamera);
                break;
            case R.id.ivStopCall: // 主动终止通话
                if (getString(R.string.loading).equals(tvStopCall.getText().toString())) {
                    return;
                }
                vibrator.vibrate(50);
                tvStopCall.setText(getString(R.string.loading));
                // STOP is posted before the remote view is stopped and the room is left; exitRoom
                // then finishes the screen after one second.
                matchCallUserEvent(SignalingType.STOP.value());
                mTRTCCloud.stopRemoteView(mUserCode);
                exitRoom();
                break;
            case R.id.ivGift: // 赠送礼物
                // 展示礼物选择框
                Bundle bundle = new Bundle();
                bundle.putString(IntentKeys.PROFILE_BASIC_CODE_KEY, mUserCode);
                bundle.putInt(IntentKeys.INPUT_TYPE_KEY, GiftCatalog.GiftType.Gift4.getType());
                bundle.putBoolean(IntentKeys.INPUT_ONLINE_KEY, false);
                openDialog("SendGift", bundle);
                break;
            default:
                break;
        }
    }

    // 通知服务器取消通话，请求结束后关闭页面
    private void cancelCallOffline(int room) {
        // Both result callbacks are empty, so the server's answer is ignored and the screen closes
        // from onFinished.
        UserApi.cancelMatchCallOffline(room, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {

            }

            @Override
            public void onError(Throwable error, boolean b) {

            }

            @Override
            public void onFinished() {
                finish();
            }
        });
    }

    private boolean checkPermission() {
        // Runtime permission checks apply only from API 23; on older versions the method returns
        // true and initView runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> reqPermissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // Only the permissions not yet granted are requested; returning false tells onCreate
            // to leave initView to the permission result.
            if (reqPermissions.size() != 0) {
                String[] permissions = reqPermissions.toArray(new String[0]);
                ActivityCompat.requestPermissions(this, permissions, REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_PERMISSION_CODE) {
            // Every requested permission must be granted. If any is denied, initView never runs
            // and the screen closes.
            // The counter is reset afterwards so the next result starts from zero.
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }

            // Example: CAMERA and RECORD_AUDIO requested, only CAMERA granted, gives a count of 1
            // against a length of 2, so the screen finishes.
            if (mGrantedCount == permissions.length) {
                initView();
            } else {
                finish();
            }
            mGrantedCount = 0;
        }
    }

    /* 基础设置 */
    private void initView() {
        // 初始化震动服务
        if (vibrator == null) {
            // The vibrator is fetched once here; every button handler that vibrates relies on
            // initView having run first.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        // Start state: warning, camera switch, timer and all three call panels hidden; avatar,
        // name, title and the gold icon shown until initRoom picks a panel.
        clWarning.setVisibility(View.GONE);
        ivChangeCamera.setVisibility(View.GONE);
        sdvHeadimg.setVisibility(View.VISIBLE);
        tvUserName.setVisibility(View.VISIBLE);
        tvCallTitle.setVisibility(View.VISIBLE);
        ivVideoGold.setVisibility(View.VISIBLE);

        tvTime.setVisibility(View.GONE);
        clCalling.setVisibility(View.GONE);
        clCallOut.setVisibility(View.GONE);

        mLocalVideoView = new VideoChatView(this);

        FrescoImageLoader.loadUrlWithRadius(sdvHeadimg, mHeadImage, -1);
        tvUserName.setText(mUserName);
        initRoom();
    }

    /* 腾讯视频通话初始化 */
    private void initRoom() {
        // The application context is passed, so the process-wide instance holds no reference to
        // this activity; exitRoom destroys it again.
        mTRTCCloud = TRTCCloud.sharedInstance(this.getApplicationContext());
        // 回调
        mTRTCCloud.setListener(new TrtcListener(this));

        //美颜
        TXBeautyManager txBeautyManager = mTRTCCloud.getBeautyManager();
        txBeautyManager.setBeautyStyle(1);
        txBeautyManager.setBeautyLevel(5);
        //美白
        txBeautyManager.setWhitenessLevel(1);
        //分辨率
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 108;
        encParam.videoFps = 15;
        encParam.videoBitrate = 550;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(encParam);


        // CallService is stopped once the call screen has set up its own room handling.
        Intent intent = new Intent(App.getInstance(), CallService.class);
        stopService(intent);

        // Offline incoming shows the accept and hang-up panel; offline outgoing shows the cancel
        // panel and waits for an ACCEPT signal; online calls enter the room right away and show
        // the in-call panel.
        if (isOffline) {
            if (CALL_TYPE_IN == mCallType) {
                clCallIn.setVisibility(View.VISIBLE);
                tvCallTitle.setText(R.string.call_calling_in);
            } else {
                clCallOut.setVisibility(View.VISIBLE);
                tvCallTitle.setText(R.string.loading);
            }
        } else {
            tvCallTitle.setText("");
            enterRoom(mAppId, mRoomId, mUserSign);
            clCalling.setVisibility(View.VISIBLE);
        }
    }

    // 回调
    private class TrtcListener extends TRTCCloudListener {
        /**
         * The activity is reached through this weak reference in onError; the other callbacks use
         * the enclosing instance directly.
         */
        private WeakReference<MatchCallActivity> activityRef;

        public TrtcListener(MatchCallActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }
        // 错误监听
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            MatchCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every SDK error is shown as a toast with its code, but only code -3301 ends the
            // call.
            Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
            if (errCode == -3301) {
                exitRoomFor(activity);
            }
        }

        // 接受到语音
        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            // Remote audio becoming available counts as the moment the call connects: the in-call
            // panel replaces the ringing panels and the timer starts from now.
            if (available) {
                clCalling.setVisibility(View.VISIBLE);
                clCallIn.setVisibility(View.GONE);
                clCallOut.setVisibility(View.GONE);

                tvTime.setVisibility(View.VISIBLE);
                tvCallTitle.setVisibility(View.GONE);
                programStart = System.currentTimeMillis();
                isCalling = true;
                // The NEW-state check keeps start() to a single call, because a second start() on
                // a Thread throws; the field is null after exitRoom.
                if (mCountingThread != null && mCountingThread.getState() == Thread.State.NEW) {
                    mCountingThread.start();
                }
            } else {
                // Loss of the peer's audio is treated as the peer leaving, so the call is ended
                // from this side too.
                Toast.makeText(MatchCallActivity.this, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();
                mTRTCCloud.stopRemoteView(userId);
                exitRoomFor(MatchCallActivity.this);
            }
        }

        // 接受到视频
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // Video callbacks that arrive after teardown or while the activity is closing are
            // ignored.
            if (mTRTCCloud != null && !isDestroyed() && !isFinishing()) {
                // Only the matched peer's stream is shown, full size, in the user video view; any
                // other user, or lost video, brings back the avatar and name and stops the view.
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
        }
    }

    // 进入房间
    private void enterRoom(int appId, int roomId, String userSign) {
        // The current user joins under their own user code in the anchor role, so both sides can
        // publish in the video-call scene.
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = appId;
        trtcParams.userId = App.getCurrentUser().getUsercode();
        trtcParams.roomId = roomId;
        trtcParams.userSig = userSign;
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;

        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        // Only local audio starts on entry; local video stays off until openVideo starts the
        // preview.
        mTRTCCloud.startLocalAudio(2);
    }

    // 离开房间
    private void exitRoom() {
        // isStop is set first so the counting loop exits and onDestroy does not run this teardown
        // a second time.
        isStop = true;

        if (mTRTCCloud != null) {
            // The listener is cleared before capture stops and the room is left, so no callbacks
            // reach this activity during teardown.
            mTRTCCloud.setListener(null);
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
        }

        if (mCountingThread != null) {
            try {
                mCountingThread.interrupt();
            } catch (Exception e) {
            }
            mCountingThread = null;
        }

        // With the field null and the shared instance destroyed, later null checks treat the call
        // as ended; a new call obtains a fresh instance in initRoom.
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();

        // Finishing is posted 1000 ms later on the xUtils task runner instead of happening inside
        // this call.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                MatchCallActivity.this.finish();
            }
        }, 1000);
    }

    // 关闭视频通话
    private void closeVideo() {
        if (mTRTCCloud != null) {
            // Setting the label to open-video sends the next tap of the same button to openVideo.
            tvChangeCallType.setText(getString(R.string.call_btn_open_video));
            ivChangeCallType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_video_open));
            mTRTCCloud.stopLocalPreview();
            mLocalVideoView.hide();
            ivChangeCamera.setVisibility(View.GONE);
            ivVideoGold.setVisibility(View.GONE);
        }
    }

    // 开启视频通话
    private void openVideo() {
        if (mTRTCCloud != null) {
            tvChangeCallType.setText(getString(R.string.call_btn_close_video));
            ivChangeCallType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_video_close));
            // The local preview renders into the floating view's video surface, using the camera
            // chosen by the switch button.
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalVideoView.getVideoView());
            mLocalVideoView.show();
            ivChangeCamera.setVisibility(View.VISIBLE);
            ivVideoGold.setVisibility(View.GONE);
        }
    }

    // 服务器发送命令
    private void matchCallUserEvent(final int signal) {
        // The call-ended toast for STOP is shown before the request is posted, so it appears even
        // if the request later fails.
        if (signal == SignalingType.STOP.value()) {
            Toast.makeText(mContext, getString(R.string.call_call_ended), Toast.LENGTH_LONG).show();
        }
        mCancelable1 = UserApi.submitMatchCallEvent(mRoomId, signal, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean res) {
                if (res.getStatus() != MessageCodes.SUCCEED) {
                    // The pending-video flag is cleared for any signal whose submit fails, not
                    // only REQUEST_VIDEO.
                    setRequestVideoIng(MatchCallActivity.this, false);
                    ShowSerErrorTopMsg(res.getStatus());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                setRequestVideoIng(MatchCallActivity.this, false);
                // Network errors are not shown for STOP, because the screen is already closing
                // through exitRoom.
                if (signal != SignalingType.STOP.value()) {
                    ((BaseActivity) mContext).ShowTopErrMsg(R.string.system_network_error);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 接受到服务器消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCallTypeEvent(final CallSignalEvent event) {
        // Signals that arrive after the screen has begun finishing are dropped.
        if (event == null || isFinishing()) {
            return;
        }
        // STOP and CANCEL show their message first and leave the room 3000 ms later, so the
        // message stays readable before the screen closes.
        if (event.getSignal().getSignalingType() == SignalingType.STOP.value()) {
            ShowTopErrMsg(R.string.call_stop);
            x.task().postDelayed(new Runnable() { public void run() { exitRoomFor(MatchCallActivity.this); }}, 3000);
        } else if (event.getSignal().getSignalingType() == SignalingType.CANCEL.value()) {
            ShowTopErrMsg(R.string.call_cancel);
            x.task().postDelayed(new Runnable() {
                public void run() {
                    exitRoomFor(MatchCallActivity.this);
                }
            }, 3000);
        } else if (event.getSignal().getSignalingType() == SignalingType.OPEN_VIDEO.value()) {
            // OPEN_VIDEO means the peer agreed to our request: the pending flag is cleared and our
            // own video is turned on.
            isRequestVideoIng = false;
            openVideoFor(MatchCallActivity.this);
        } else if (event.getSignal().getSignalingType() == SignalingType.REJECTED_VIDEO.value()) {
            ShowTopErrMsg(R.string.call_request_video_de);
            isRequestVideoIng = false;
        } else if (event.getSignal().getSignalingType() == SignalingType.REQUEST_VIDEO.value()) {
            // The peer asks to switch to video; confirming posts OPEN_VIDEO and turns on our own
            // video, and declining posts REJECTED_VIDEO.
            SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, 3);
            alertDialog.setContentText(R.string.call_request_video_de);
            alertDialog.setConfirmButtonText(R.string.call_accept_video);
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                    sendSignal(MatchCallActivity.this, SignalingType.OPEN_VIDEO.value());
                    openVideoFor(MatchCallActivity.this);
                }
            });
            alertDialog.setCancelButtonText(R.string.call_rejected_video);
            alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                    sendSignal(MatchCallActivity.this, SignalingType.REJECTED_VIDEO.value());
                }
            });
            alertDialog.setTitleText(R.string.call_request_video_title).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.ACCEPT.value()) {
            // The peer accepted our outgoing call. This sets the start time and isCalling but does
            // not start the counting thread; only onUserAudioAvailable starts it.
            // Online calls and accepted incoming ones are already in the room.
            if (isOffline && mCallType != CALL_TYPE_IN) {
                // For an offline outgoing call this is the point where we join the room; in the
                // other cases enterRoom has already run.
                enterRoom(mAppId, mRoomId, mUserSign);
            }
            clCalling.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvCallTitle.setVisibility(View.GONE);
            programStart = System.currentTimeMillis();
            isCalling = true;
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_1.value()) {
            // Each GIFT signal opens the gift dialog for the matching gift type with the peer's
            // code, name and avatar.
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift1.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_2.value()) {
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift2.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_3.value()) {
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift3.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_4.value()) {
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift4.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.GIFT_5.value()) {
            new GiftDialog(mContext, GiftCatalog.GiftType.Gift5.getType(), mUserCode, mUserName, mHeadImage, false).show();
        } else if (event.getSignal().getSignalingType() == SignalingType.VIOLATION.value()) {
            // The warning stays visible for 10 seconds; each further VIOLATION signal posts its
            // own hide.
            if (clWarning != null && !isFinishing()) {
                clWarning.setVisibility(View.VISIBLE);
                x.task().postDelayed(new Runnable() {
                    public void run() {
                        clWarning.setVisibility(View.GONE);
                    }
                }, 10 * 1000);
            }
        } else if (event.getSignal().getSignalingType() == SignalingType.INTERRUPT.value()) {
            if (isFinishing()) {
                return;
            }
            ShowTopErrMsg(R.string.call_interrupted);
            // An interrupted call leaves the room after a shorter delay of 1500 ms than STOP or
            // CANCEL.
            x.task().postDelayed(new Runnable() { public void run() { exitRoomFor(MatchCallActivity.this); }}, 1500);
        }
    }

    /**
     * Fills the call fields from the launch intent and reports whether the call can proceed;
     * onCreate finishes the screen on false.
     */
    private boolean handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each string extra is copied only when present, otherwise the field keeps its
            // empty-string default, which the check below rejects.
            if (intent.getStringExtra(PROFILE_BASIC_CODE_KEY) != null) {
                mUserCode = intent.getStringExtra(PROFILE_BASIC_CODE_KEY);
            }

            if (intent.getStringExtra(PROFILE_BASIC_NAME_KEY) != null) {
                mUserName = intent.getStringExtra(PROFILE_BASIC_NAME_KEY);
            }

            if (intent.getStringExtra(PROFILE_BASIC_URL_KEY) != null) {
                mHeadImage = intent.getStringExtra(PROFILE_BASIC_URL_KEY);
            }

            // A missing offline flag means an online call, which enters the room directly in
            // initRoom.
            isOffline = intent.getBooleanExtra(CALL_IS_OFFLINE_KEY, false);

            mCallType = intent.getIntExtra(SELECT_TYPE_KEY, -1);

            mRoomId = intent.getIntExtra(CALL_ROOM_ID_KEY, 0);
            mAppId = intent.getIntExtra(CALL_APP_ID_KEY, 0);

            if (intent.getStringExtra(CALL_USER_SIGN_KEY) != null) {
                mUserSign = intent.getStringExtra(CALL_USER_SIGN_KEY);
            }

            // All six values are required; for example, a missing room id reads as 0 and the
            // screen closes. mCallType is not checked here.
            if (TextUtils.isEmpty(mUserCode) ||
                    TextUtils.isEmpty(mUserName) ||
                    TextUtils.isEmpty(mHeadImage) ||
                    mRoomId == 0 || mAppId == 0 ||
                    TextUtils.isEmpty(mUserSign)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Convenience overload that launches without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openMatchCall(Context context,
                                     String userCode,
                                     String userName,
                                     String headImage,
                                     int roomId,
                                     int appId,
                                     String userSign,
                                     boolean isOffline,
                                     int selectType) {
        openMatchCall(context, userCode, userName, headImage, roomId, appId, userSign, false, isOffline, selectType);
    }

    public static void openMatchCall(Context context,
                                     String userCode,
                                     String userName,
                                     String headImage,
                                     int roomId,
                                     int appId,
                                     String userSign,
                                     boolean addTask,
                                     boolean isOffline,
                                     int selectType) {
        // Writes the extras under the same keys handleIntent reads back.
        Intent intent = new Intent(context, MatchCallActivity.class);
        intent.putExtra(PROFILE_BASIC_CODE_KEY, userCode);
        intent.putExtra(PROFILE_BASIC_NAME_KEY, userName);
        intent.putExtra(PROFILE_BASIC_URL_KEY, headImage);
        intent.putExtra(CALL_ROOM_ID_KEY, roomId);
        intent.putExtra(CALL_APP_ID_KEY, appId);
        intent.putExtra(CALL_USER_SIGN_KEY, userSign);
        intent.putExtra(CALL_IS_OFFLINE_KEY, isOffline);
        intent.putExtra(SELECT_TYPE_KEY, selectType);
        // Starting an activity from a non-activity context such as a service requires
        // FLAG_ACTIVITY_NEW_TASK, so callers outside an activity pass true.
        if (addTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * The package-private static helpers below read or write fields of a given instance, or call
     * its private methods.
     */
    static TextView getTvCallTitle(MatchCallActivity a) {
        return a.tvCallTitle;
    }

    static TextView getTvUserName(MatchCallActivity a) {
        return a.tvUserName;
    }

    static TextView getTvTime(MatchCallActivity a) {
        return a.tvTime;
    }

    static void setCalling(MatchCallActivity a, boolean x) {
        a.isCalling = x;
    }

    /**
     * Called from the submit callback in matchCallUserEvent to clear the pending video request.
     */
    static void setRequestVideoIng(MatchCallActivity a, boolean x) {
        a.isRequestVideoIng = x;
    }

    static void setProgramStart(MatchCallActivity a, long x) {
        a.programStart = x;
    }

    /**
     * Used by the signal handler and the TRTC listener to run the shared teardown on a specific
     * instance.
     */
    static void exitRoomFor(MatchCallActivity a) {
        a.exitRoom();
    }

    /**
     * Used by the video-request dialog to post OPEN_VIDEO or REJECTED_VIDEO through
     * matchCallUserEvent.
     */
    static void sendSignal(MatchCallActivity a, int x) {
        a.matchCallUserEvent(x);
    }

    static void openVideoFor(MatchCallActivity a) {
        a.openVideo();
    }

    static ConstraintLayout getClCallIn(MatchCallActivity a) {
        return a.clCallIn;
    }

    static ConstraintLayout getClCallOut(MatchCallActivity a) {
        return a.clCallOut;
    }

    static ConstraintLayout getClCalling(MatchCallActivity a) {
        return a.clCalling;
    }

    static ConstraintLayout getClWarning(MatchCallActivity a) {
        return a.clWarning;
    }

    static boolean isCalling(MatchCallActivity a) {
        return a.isCalling;
    }

    static boolean isStop(MatchCallActivity a) {
        return a.isStop;
    }

    /**
     * Returns null once exitRoom has run.
     */
    static CountingThread getCountingThread(MatchCallActivity a) {
        return a.mCountingThread;
    }

    /**
     * Returns null before initRoom and after exitRoom.
     */
    static TRTCCloud getTRTCCloud(MatchCallActivity a) {
        return a.mTRTCCloud;
    }

    static String getUserCode(MatchCallActivity a) {
        return a.mUserCode;
    }

    static long getProgramStart(MatchCallActivity a) {
        return a.programStart;
    }

    static SimpleDraweeView getSdvHeadimg(MatchCallActivity a) {
        return a.sdvHeadimg;
    }

    static TXCloudVideoView getTcvvUserVideo(MatchCallActivity a) {
        return a.tcvvUserVideo;
    }

}
