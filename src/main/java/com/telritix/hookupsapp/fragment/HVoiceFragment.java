/*
 * Shows up to twelve users who have voice clips as bubbles in a PhysicsBubbleView, fetched page by
 * page through UserApi.fetchVoiceUsers. Tapping a bubble copies that user into a profile panel
 * whose play button streams the clip through the shared AudioPlayerManager. Tilting the device
 * feeds accelerometer readings into the bubbles' gravity. mPage, the pending request, the selected
 * user and the play button's selected flag are shared between the click handlers, the event
 * handlers and the player callbacks. onCreate must obtain the sensor manager and the upload dialog
 * before onViewCreated starts the first load and registers the sensor through
 * onHiddenChanged(false).
 */
package com.telritix.hookupsapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.core.compat.activity.MainActivity;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.UploadPhotoDialog;
import android.core.compat.view.UILoadingView;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DensityUtils;
import app.util.FrescoImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupsapp.R;
import com.telritix.hookupsapp.dialog.PostVoiceDialog;
import com.telritix.hookupsapp.weiget.PhysicsBubbleView;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;

import audio.AudioPlayerManager;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoadDataEvent;
import event.ReLoginEvent;
import event.UploadHeadImageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_voice)
public class HVoiceFragment extends BaseFragment {

    /**
     * Page index sent to fetchVoiceUsers. The EventBus handlers reset it to 0, and it only
     * advances after a successful page that has items.
     */
    private int mPage = 0;
    /**
     * Handle of the request in flight. LoadDataService cancels it before starting another, and
     * onDestroy cancels it too.
     */
    Callback.Cancelable cancelable;


    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvDataNull)
    private TextView tvDataNull;
    @ViewInject(R.id.clTip)
    private ConstraintLayout clTip;
    @ViewInject(R.id.ivPlay)
    private ImageView ivPlay;
    @ViewInject(R.id.animationView)
    private LottieAnimationView animationView;
    @ViewInject(R.id.btnNext)
    private Button btnNext;
    @ViewInject(R.id.clUserProfile)
    private ConstraintLayout clUserProfile;
    @ViewInject(R.id.tvUserName)
    private TextView tvUserName;
    @ViewInject(R.id.sdvImage)
    private SimpleDraweeView sdvImage;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.physicsBubbleView)
    private PhysicsBubbleView physicsBubbleView;
    @ViewInject(R.id.svsLoading)
    private SimpleViewSwitcher svsLoading;
    private final Random random = new Random();
    /**
     * User shown in the profile panel. Null means the tip panel is showing, and playVoice will
     * then not play anything.
     */
    private NearUserBean selectNearUser = null;

    @Event(value = {R.id.btnNext, R.id.clAddChange, R.id.ivPlay})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.clAddChange:
                new PostVoiceDialog(getContext()).show();
                break;
            case R.id.ivPlay:
                // The play button's selected flag doubles as the "playing" state. playVoice sets
                // it and stopVoice clears it.
                if (ivPlay.isSelected()) {
                    stopVoice();
                } else {
                    playVoice();
                }
                break;
            case R.id.btnNext:
                // The label tells which page result came last: "Next" after a non-empty page, the
                // filter label after an empty one, which opens filter editing on the host, assumed
                // to be MainActivity.
                if (btnNext.getText().equals(getString(R.string.Next))) {
                    unselectUserProfile();
                    LoadDataService();
                } else {
                    ((MainActivity) getActivity()).EditFilter();
                }
                break;
        }
    }

    public static HVoiceFragment getInstance() {
        return new HVoiceFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than only while visible, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // These must exist before onViewCreated calls onHiddenChanged(false), which registers the
        // accelerometer listener.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //TYPE_ACCELEROMETER：加速度传感器
        uploadDialog = new UploadPhotoDialog(mContext);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The request callback and the sensor listener are inner classes holding this fragment, so
        // both are released here. Any playing clip in the shared player is stopped as well.
        if (cancelable != null) {
            cancelable.cancel();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        if (ivPlay != null && ivPlay.isSelected()) {
            stopVoice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadHeadImageEvent(UploadHeadImageEvent event) {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        mPage = 0;
        LoadDataService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataEvent(LoadDataEvent event) {
        // Only type 2 triggers a reload. Other types are ignored by this fragment.
        if (event.getType() == 2) {
            mPage = 0;
            LoadDataService();
        }
    }

    /**
     * Always adds exactly twelve bubbles whatever the item count. Example: with 5 items, bubbles 0
     * to 4 show users with their voice length, and 6 to 11 show the placeholder icon with the time
     * hidden. Items past the twelfth are not shown, and null gives twelve placeholders.
     */
    private void loadViews(List<NearUserBean> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        for (int i = 0; i < 12; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.voice_head_image, null, false);
            TextView tvTime = view.findViewById(R.id.tvTime);
            SimpleDraweeView sdvImage = view.findViewById(R.id.sdvImage);
            View llTime = view.findViewById(R.id.llTime);
            if (items.size() <= i) {
                llTime.setVisibility(View.GONE);
                sdvImage.setImageResource(R.drawable.icon_voice_bubble);
            } else {
                llTime.setVisibility(View.VISIBLE);
                tvTime.setText(items.get(i).getVoicetime() + "s");
                FrescoImageLoader.loadUrlWithRadius(sdvImage, items.get(i).getHeadimage(), items.get(i).getGender());
            }
            if (i == 11) {
                view.setTag(R.id.view_circle_tag, false);
            } else {
                view.setTag(R.id.view_circle_tag, true);
            }
            // Each bubble's id is its index, 0 to 11.
            view.setId(i);
            // nextInt(40) gives 0 to 39, so bubbles are 90 to 129 dp wide. For example, a draw of
            // 25 gives a 115 dp square converted to pixels.
            int size = random.nextInt(40) + 90;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(size), DensityUtils.dp2px(size));

            // Copied into effectively final locals so the anonymous listener can capture them.
            int position = i;
            List<NearUserBean> finalItems = items;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A placeholder bubble has no user behind it, so tapping it clears the
                    // selection.
                    if (finalItems.size() > position) {
                        selectUserProfile(finalItems.get(position));
                    } else {
                        unselectUserProfile();
                    }
                }
            });
            physicsBubbleView.addView(view, params);
        }
        mUILoadingView.showContent();
        // Physics starts only after all twelve views have been added.
        physicsBubbleView.getPhysicsBubble().start();
    }


    /**
     * Stops and resets the bubble view first so the old bubbles are gone before loadViews adds new
     * ones. It then cancels any earlier request and fetches page mPage.
     */
    private void LoadDataService() {
        tvDataNull.setVisibility(View.GONE);
        mUILoadingView.showLoading();
        physicsBubbleView.getPhysicsBubble().stop();
        physicsBubbleView.reset();
        if (cancelable != null) {
            cancelable.cancel();
        }
        cancelable = UserApi.fetchVoiceUsers(mPage, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                    List<NearUserBean> items = JSON.parseArray(responseBean.getResult(), NearUserBean.class);
                    loadViews(items);
                    btnNext.setVisibility(View.VISIBLE);
                    // An empty page still gets twelve placeholders. mPage stays put and the button
                    // switches to the filter label, so pressing it opens the filter instead of
                    // asking for the same page.
                    if (items == null || items.size() == 0) {
                        tvDataNull.setVisibility(View.VISIBLE);
                        btnNext.setText(R.string.btn_filter);

                    } else {
                        btnNext.setText(R.string.Next);
                        // First load asks for page 0. After it returns users, Next asks for page
                        // 1, and so on.
                        mPage++;
                    }
                } else if (responseBean.getStatus() == MessageCodes.HEADIMAGE_BLOCKED) {
                    // Fills the view with placeholders and asks for a new head image. The
                    // UploadHeadImageEvent handler later dismisses this dialog and reloads page 0.
                    loadViews(null);
                    uploadDialog.refreshAvatar();
                    uploadDialog.show();
                } else if (responseBean.getStatus() == MessageCodes.ACCOUNT_DELETED) {
                    // The loading view is left as it is. Handling is left to whoever receives
                    // ReLoginEvent.
                    EventBus.getDefault().post(new ReLoginEvent());
                } else {
                    // Any other status, like onError below, offers a retry that repeats the
                    // request for the same mPage.
                    mUILoadingView.showNetworkError((it) -> LoadDataService());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mUILoadingView.showNetworkError((it) -> LoadDataService());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void playVoice() {
        if (selectNearUser == null) {
            stopVoice();
            return;
        }
        // Already playing: a second call does nothing.
        if (ivPlay.isSelected()) {
            return;
        }
        ivPlay.setSelected(true);
        ivPlay.setImageResource(R.drawable.voice_stop_white);
        svsLoading.setVisibility(View.VISIBLE);
        // Shows the stop icon and the spinner before playback starts. onStart later hides the
        // spinner and starts the animation.
        AudioPlayerManager.getInstance().play(getContext(), selectNearUser.getVoiceurl());
        AudioPlayerManager.getInstance().setPlayerListener(new AudioPlayerManager.PlayerListener() {
            @Override
            public void onStart() {
                // Skips the update when the fragment is no longer attached, then applies the view
                // changes on the UI thread.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animationView.playAnimation();
                        svsLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onStop() {
                // End of playback resets the button, the animation and the spinner through
                // stopVoice.
                stopVoice();
            }
        });
    }

    private void selectUserProfile(NearUserBean nearUserBean) {
        // Re-tapping the selected user keeps any playing clip running. A different user stops it
        // first.
        if (nearUserBean.equals(selectNearUser)) {
            return;
        }
        stopVoice();
        // Assumes the host context is a BaseActivity. The avatar opens the selected user's profile
        // page.
        sdvImage.setOnClickListener((v) ->
                ((BaseActivity) mContext).openUserProfilePage(nearUserBean.getUsercode(), nearUserBean.getNickname(), nearUserBean.getGender(), true, -1, false)
        );
        clTip.setVisibility(View.GONE);
        clUserProfile.setVisibility(View.VISIBLE);
        tvTime.setText(nearUserBean.getVoicetime() + "s");
        tvUserName.setText(nearUserBean.getNickname());
        FrescoImageLoader.loadUrlWithRadius(sdvImage, nearUserBean.getHeadimage(), nearUserBean.getGender());
        // A new selection always starts in the not-playing icon state.
        ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.voice_play_white));
        selectNearUser = nearUserBean;
    }

    private void stopVoice() {
        // The spinner is hidden unconditionally. The null check below covers calls that can come
        // from onDestroy.
        svsLoading.setVisibility(View.GONE);
        if (ivPlay != null && animationView != null) {
            ivPlay.setImageResource(R.drawable.voice_play_white);
            animationView.cancelAnimation();
            AudioPlayerManager.getInstance().stop();
            ivPlay.setSelected(false);
        }

    }

    /**
     * Resets the panel to the tip and stops any clip. Used before paging and when the fragment is
     * hidden.
     */
    private void unselectUserProfile() {
        clTip.setVisibility(View.VISIBLE);
        clUserProfile.setVisibility(View.GONE);
        selectNearUser = null;
        stopVoice();
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                //传感器的type是 加速传感器的type
                float a = event.values[0] * 30;
                float b = event.values[1] * 30;
                if (b > 180) {
                    return;
                }
                physicsBubbleView.getPhysicsBubble().setGravity(-a, b);
            }
        }

        //回调方法表示当前精度修改

        @Override

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };
    /**
     * 传感器管理器
     **/
    private SensorManager sensorManager;
    /**
     * 传感器
     **/
    private Sensor defaultSensor;
    /**
     * Created once in onCreate and reused for every blocked-head-image response.
     */
    private UploadPhotoDialog uploadDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial state: tip visible, spinner and Next hidden until the first successful response
        // sets the button.
        clTip.setVisibility(View.VISIBLE);
        clUserProfile.setVisibility(View.GONE);
        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(mContext);
        avLoadingIndicatorView.setIndicatorColor(ContextCompat.getColor(mContext, R.color.theme_color));
        avLoadingIndicatorView.setIndicatorId(-1);
        svsLoading.setView(avLoadingIndicatorView);
        svsLoading.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        LoadDataService();
        // Tapping the bubble area shakes the bubbles.
        physicsBubbleView.setOnClickListener((v) -> physicsBubbleView.getPhysicsBubble().shake());
        // The fragment manager calls onHiddenChanged only when show or hide changes visibility, so
        // it is called here to register the sensor for the first display.
        onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding removes the sensor listener, stops the physics and clears the selection, which
        // also stops audio. Showing again restarts the sensor and physics but not the previous
        // selection.
        if (hidden) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
            if (physicsBubbleView != null) {
                physicsBubbleView.getPhysicsBubble().stop();
            }
            unselectUserProfile();
        } else {
            if (sensorManager != null) {
                sensorManager.registerListener(sensorEventListener, defaultSensor, SensorManager.SENSOR_DELAY_UI);

            }
            if (physicsBubbleView != null) {
                physicsBubbleView.getPhysicsBubble().start();
            }

        }
    }


}
