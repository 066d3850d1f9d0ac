/*
 * Shows an incoming-call panel with the caller's avatar, name, and cancel and accept buttons, and
 * can vibrate while the call rings. setUserInfo stores the caller data and refreshes the panel.
 * The child views are only looked up once the view is attached, so data set earlier is shown then.
 * Cancel removes the floating window, tells the server through one of two cancel requests, and
 * stops CallService. Accept opens a match-call or chat screen. A vertical swipe beyond 50dp also
 * removes the window.
 */
package android.core.compat.view;

import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.MatchCallActivity;
import android.core.compat.activity.OnlineChatActivity;
import android.core.compat.app.App;
import android.core.compat.bean.ResponseBean;
import android.core.compat.service.CallService;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.DensityUtils;
import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

public class WindowView extends ConstraintLayout {

    private static final String TAG = WindowView.class.getSimpleName();
    private WindowManager wm;
    /**
     * setWmParams resets x on whatever params object it is given, so the window's horizontal
     * offset always starts at 0.
     */
    public WindowManager.LayoutParams wmParams;
    //触摸起点坐标
    private float mTouchStartX;
    private float mTouchStartY;
    //状态栏高度
    private int statusHeight;
    private Context context;
    private float mStartRawY;

    private float mEndRawY;
    private String userCode;
    private String userName;

    private SimpleDraweeView ivUserAvatar;
    private TextView tvUserName;
    private ImageView ivCancel;
    private ImageView ivAccept;
    private Vibrator vibrator;
    private int roomId;
    private String imageUrl;
    private String userSign;
    private int appId;
    private final int screenHeight;
    private final int screenWidth;
    private boolean isMatch = false;
    private boolean moveClose = false;

    public WindowView(Context context) {
        this(context, null);
    }

    public WindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        statusHeight = getStatusBarHeight(context);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        //以下整体获取屏幕宽高，可能包含状态栏
        screenHeight = metric.heightPixels;
        screenWidth = metric.widthPixels;
        // Runs once. It looks up the child views, then redraws data that setUserInfo may have
        // stored before attach, when reloadData returned early. It then unregisters itself, so a
        // later re-attach does not bind the views again.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                //视图被附加到Window的回调
                initView();
                reloadData();
                removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

    }

    private void initView() {
        ivUserAvatar = (SimpleDraweeView) findViewById(R.id.ivUserAvatar);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        ivAccept = (ImageView) findViewById(R.id.ivAccept);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The window goes away before the server request is made and before the service is
                // stopped, so the panel closes even if the request is slow.
                App.getInstance().removeFloatWindow();
                //如果是快速撮合请求，匹配的时候取消，走此方法
                if (isMatch) {
                    matchCallCancelUserOffline();
                } else {
                    callCancelUser();
                }
                Intent service = new Intent(getContext(), CallService.class);
                //关闭服务
                App.getInstance().stopService(service);
            }
        });

        ivAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMatch){
                   MatchCallActivity.openMatchCall(getContext(),userCode,userName,imageUrl,roomId,appId,userSign,true,true, 4096);
                }else{
                    OnlineChatActivity.openOnlineChatIn(getContext(), userCode, userName, imageUrl, roomId, appId, userSign, true);
                }
                // Removed only after the screen launch has been started, so the caller data is
                // passed before the panel disappears.
                App.getInstance().removeFloatWindow();
            }
        });
    }



    private void reloadData() {
        // Before attach, the views are still null, so nothing is drawn. The attach listener
        // repeats this call later.
        if (ivUserAvatar == null) return;
        FrescoImageLoader.loadUrlWithRadius(ivUserAvatar, imageUrl, -1);
        tvUserName.setText(userName);
    }

    /**
     * 获得自身的WindowManager
     */
    public WindowManager getWm() {
        return wm;
    }

    public void setWm(WindowManager wm) {
        this.wm = wm;
    }

    /**
     * 获得自身的WindowManager.LayoutParams
     */
    public WindowManager.LayoutParams getWmParams() {
        return wmParams;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        this.wmParams = wmParams;
        // This only changes the params object. The window uses it when the params are next
        // applied.
        wmParams.x = 0;  //设置x坐标位置
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only vertical travel in raw screen coordinates counts. Returning true consumes every
        // event so MOVE and UP keep arriving after DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start and move points both use raw screen coordinates; the end point starts at
                // the press point.
                mStartRawY = event.getRawY();
                // A tap with no MOVE leaves start and end equal, giving a distance of 0, so it
                // never dismisses.
                mEndRawY = mStartRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                mEndRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Strictly greater than. For example, a press at y=800 released at y=700 travels
                // 100px. If dp2px(50) returns 150 on a 3x screen, the window stays.
                if (Math.abs(mStartRawY - mEndRawY) > DensityUtils.dp2px(50)) {
                    App.getInstance().removeFloatWindow();
                }
                break;
        }
        return true;
    }

    public void setUserInfo(String userCode, String userName, String imageUrl, int roomId, int appId, String userSign, boolean isMatch) {
        this.userCode = userCode;
        this.userName = userName;
        this.imageUrl = imageUrl;
        this.userSign = userSign;
        this.roomId = roomId;
        this.appId = appId;
        this.isMatch = isMatch;
        // Refreshes the panel at once if already attached. Otherwise it waits for the attach
        // callback.
        reloadData();
    }

    /**
     * 获得状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimension is absent, leaving the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 通知取消呼叫
     */
    private void callCancelUser() {
        // All three callbacks are empty. The reply, error and completion are not acted on, and the
        // panel is already gone by now.
        UserApi.cancelCall(roomId, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {

            }

            @Override
            public void onError(Throwable e, boolean isConnect) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 通知匹配过程中取消呼叫
     */
    private void matchCallCancelUserOffline() {
        // Same as callCancelUser but hits the match cancel endpoint. Its result is likewise not
        // acted on.
        UserApi.cancelMatchCallOffline(roomId, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {

            }

            @Override
            public void onError(Throwable e, boolean isConnect) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void startVibrator() {
        // The system Vibrator is fetched on first use and reused by later start and stop calls.
        if (null == vibrator) {
            vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        }
        // Android reads the pattern as wait, vibrate, wait, vibrate in milliseconds. Repeat index
        // 0 loops from the start until stopVibrator cancels it.
        long[] pattern = {1000, 1000, 1000, 1000};
        // 震动效果
        vibrator.vibrate(pattern, 0);
    }

    public void stopVibrator() {
        // Does nothing if startVibrator was never called, since the vibrator is still null.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
