/*
 * Bottom-sheet dialog that lets the current user record a voice clip, pick one of four cover
 * images, replay the clip and upload it. The text shown in recorderTips doubles as the state: the
 * touch listener compares it with the press-to-talk, release-to-stop, play and stop strings to
 * pick an action, and each action moves the text on. VoiceRecorder reports the finished file and
 * length through its listener, and submitVoice sends them with the selected cover index through
 * UserApi, then stores the returned user with App.updateUser. dismiss stops playback, a live
 * recording and any pending upload.
 */
package com.telritix.hookupsapp.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseDataDialog;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import audio.AudioPlayerManager;
import audio.VoiceRecorder;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupsapp.R;
import com.telritix.hookupsapp.weiget.voiceviewpager2.CoverFlowViewPager;

import androidx.core.content.ContextCompat;

import app.net.ApiCallback2;
import app.net.UserApi;
import app.common.MessageCodes;

import viewpager.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class PostVoiceDialog extends BaseDataDialog {

    /**
     * Request code passed to requestPermissions when asking for RECORD_AUDIO.
     */
    private final int permissionRequestCode = 100;

    private CoverFlowViewPager viewPager;
    private TextView subTitle, subTitleDetail;
    private TextView postButton, deleteButton;

    /**
     * Cover images in page order, so a page position is also an index into this array and the
     * cover type sent on upload.
     */
    private int[] coverIcons = new int[] {
            R.drawable.icon_voice_constellation,
            R.drawable.icon_voice_music,
            R.drawable.icon_voice_mood,
            R.drawable.icon_voice_other
    };

    /**
     * Position of the cover page last selected, sent as the cover type by submitVoice.
     */
    private int selectedCover;

    private TextView recorderTime;

    private TextView recorderTips;

    // 实例化Recorder类
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    /**
     * Set to true by the first startRecording and not reset here; startPlaying uses it to choose
     * the local recorder file over the user's stored voice URL.
     */
    private boolean recording = false;

    private int recordDuration; //录制时长
    private String recordPath;  //录制的文件地址

    private LottieAnimationView animationView;

    private SimpleViewSwitcher loadingSwitcher;

    /**
     * Handle of the upload started by submitVoice, kept so dismiss can cancel it.
     */
    private Callback.Cancelable pendingRequest;

    public PostVoiceDialog(Context context) {
        // The constructor does all setup, so the dialog is fully wired as soon as it is created.
        super(context, R.layout.dialog_post_voice, R.style.Theme_Dialog_Bottom);
        initDialog(R.string.post_voice);
    }

    private boolean needsPermissionCheck() {
        // Runtime permission requests exist only from API 23 (Android M); below that the manifest
        // grant is enough.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void bindViews() {
        viewPager = getContentView().findViewById(R.id.viewPage);
        subTitle = getContentView().findViewById(R.id.tvSubTitle);
        subTitleDetail = getContentView().findViewById(R.id.tvSubTitleDe);
        postButton = getContentView().findViewById(R.id.tvPost);
        deleteButton = getContentView().findViewById(R.id.tvDelete);
        recorderTime = getContentView().findViewById(R.id.tvRecorderTime);
        recorderTips = getContentView().findViewById(R.id.tvRecorderTips);
        animationView = getContentView().findViewById(R.id.animationView);
        loadingSwitcher = getContentView().findViewById(R.id.svsLoading);
    }

    /**
     * Needs bindViews to have run first, since every view field used here is assigned there.
     */
    private void setupViews() {
        postButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);

        AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(context);
        avLoadingIndicatorView.setIndicatorColor(ContextCompat.getColor(context, R.color.theme_color));
        avLoadingIndicatorView.setIndicatorId(-1);
        loadingSwitcher.setView(avLoadingIndicatorView);
        loadingSwitcher.setVisibility(View.GONE);

        voiceRecorder.setRecorderListener(new VoiceRecorder.RecorderListener() {
            @Override
            public void onRecordFinished(long milliSecond, String filepath, byte[] records) {
                // Only this callback fills recordDuration and recordPath, which submitVoice
                // requires to be non-empty and non-zero before it uploads.
                recordDuration = (int) milliSecond;
                recordPath = filepath;
            }

            @Override
            public void onRecordProgress(long milliSecond) {
                recorderTime.setText((int)milliSecond + "s");
            }
        });
        /**
         * delete button
         */
        deleteButton.setOnClickListener(view -> {
            // Resets the dialog to the press-to-talk state and the first cover, which also updates
            // the subtitle through the page listener.
            AudioPlayerManager.getInstance().stop();
            recorderTime.setVisibility(View.INVISIBLE);
            recorderTips.setText(R.string.chat_press_talk);
            deleteButton.setVisibility(View.INVISIBLE);
            postButton.setVisibility(View.INVISIBLE);
            loadingSwitcher.setVisibility(View.GONE);
            animationView.cancelAnimation();
            viewPager.setCurrentItem(0);
        });
        /**
         * post voice
         */
        postButton.setOnClickListener(view -> submitVoice());
        /**
         * voice cover
         */
        List<View> imageViews = new ArrayList<>();
        for(int i = 0; i < coverIcons.length; i ++) {
            ImageView image = new ImageView(context);
            // Stores each image's index in the cover array as a view tag.
            image.setTag(R.id.cover_index, i);
            image.setImageResource(coverIcons[i]);
            imageViews.add(image);
        }
        viewPager.setViewList(imageViews);
        viewPager.setOnPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                selectedCover = position;
                updateTitle(position);
            }
        });
        /**
         * voice record
         */
        animationView.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A press starts recording only from the press-to-talk state; in the play or
                    // stop states the press is ignored and the release decides.
                    if (getContext().getString(R.string.chat_press_talk).equals(recorderTips.getText())) {
                        startRecording();
                    }
                    break;
                // A cancelled gesture ends a recording in progress but never starts or stops
                // playback.
                case MotionEvent.ACTION_CANCEL:
                    if (getContext().getString(R.string.voice_release_stop).equals(recorderTips.getText())) {
                        stopRecording();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (getContext().getString(R.string.voice_release_stop).equals(recorderTips.getText())) {
                        stopRecording();
                    } else if (getContext().getString(R.string.voice_play).equals(recorderTips.getText())) {
                        startPlaying();
                    } else if (getContext().getString(R.string.voice_stop).equals(recorderTips.getText())) {
                        stopPlaying();
                    }
                    break;
            }
            return true;
        });
        // Sets the subtitle for the first cover before any page event has fired.
        selectedCover = 0;
        updateTitle(0);

        // Prefills the play state from the user's saved voice, preferring newvoiceurl over
        // voiceurl; the stored voice type is used as the page index, matching the cover index sent
        // on upload.
        if (App.getCurrentUser() != null) {
            if (!TextUtils.isEmpty(App.getCurrentUser().getNewvoiceurl())) {
                recorderTips.setText(R.string.voice_play);
                recorderTime.setText(App.getCurrentUser().getNewvoicetime() + "s");
                recorderTime.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(App.getCurrentUser().getNewvoicetype());
                deleteButton.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(App.getCurrentUser().getVoiceurl())) {
                recorderTips.setText(R.string.voice_play);
                recorderTime.setText(App.getCurrentUser().getVoicetime() + "s");
                viewPager.setCurrentItem(App.getCurrentUser().getVoicetype());
                deleteButton.setVisibility(View.VISIBLE);
                recorderTime.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initDialog(int titleRes) {
        // Sets full width, then overrides the height to 80 percent of the screen, e.g. 2000 px
        // tall gives 1600 px.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) (0.8 * getContext().getResources().getDisplayMetrics().heightPixels);
        window.setAttributes(lp);

        setTitleRes(titleRes);
        setCloseButtonVisible(true);

        bindViews();
        setupViews();
        hideSubtitle();
    }

    private void startPlaying() {
        // Once a recording has been made in this dialog, replays the local file; otherwise streams
        // the user's saved voice.
        if (recording) {
            AudioPlayerManager.getInstance().playFile(voiceRecorder.getFilePath());
            AudioPlayerManager.getInstance().setPlayerListener(new AudioPlayerManager.PlayerListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    // When playback ends, the tip returns to play and the animation stops.
                    stopPlaying();
                }
            });
            recorderTips.setText(R.string.voice_stop);
            animationView.playAnimation();
        } else {
            // Skips when there is no user or a stream is already loading, so repeated taps don't
            // start a second load.
            if (App.getCurrentUser() == null || loadingSwitcher.getVisibility() == View.VISIBLE) return;
            String url;
            if (TextUtils.isEmpty(App.getCurrentUser().getNewvoiceurl())) {
                url = App.getCurrentUser().getVoiceurl();
            } else {
                url = App.getCurrentUser().getNewvoiceurl();
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The spinner stays visible until the player reports onStart.
            loadingSwitcher.setVisibility(View.VISIBLE);
            AudioPlayerManager.getInstance().play(context, url);
            AudioPlayerManager.getInstance().setPlayerListener(new AudioPlayerManager.PlayerListener() {
                @Override
                public void onStart() {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingSwitcher.setVisibility(View.GONE);
                            recorderTips.setText(R.string.voice_stop);
                            animationView.playAnimation();
                        }
                    });
                }

                @Override
                public void onStop() {
                    stopPlaying();
                }
            });
        }
    }

    private void submitVoice() {
        // Rejects the upload until the recorder listener has delivered a path and a non-zero
        // duration.
        if (TextUtils.isEmpty(recordPath) || recordDuration == 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.chat_audio_invalid), Toast.LENGTH_SHORT).show();
            return;
        }

        ((BaseActivity)context).ShowLoading();
        pendingRequest = UserApi.uploadVoice(recordPath, selectedCover, recordDuration, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean beans) {
                ((BaseActivity)context).DismissLoading();

                if(beans.getStatus() == MessageCodes.SUCCEED){
                    // Carries the current user's non-empty password over into the parsed bean
                    // before it replaces the stored user.
                    UserBasicBean u = JSON.parseObject(beans.getResult(), UserBasicBean.class);
                    if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getPassword())) {
                        u.setPassword(App.getCurrentUser().getPassword());
                    }
                    App.updateUser(u);
                    // Closes the dialog only on a successful status; other statuses show the
                    // server's error message and leave it open.
                    dismiss();
                }else{
                    ((BaseActivity)context).showSerErrorMsg(beans.getStatus());
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ((BaseActivity)context).showErrorMsg(R.string.sys_request_failed);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Returns false after asking for RECORD_AUDIO, so the current press does not record; nothing
     * here reacts to the grant, and a later press checks again.
     */
    private boolean checkRecordPermission() {
        if (!needsPermissionCheck()) {
            return true;
        }

        // The casts assume the dialog's context is an Activity.
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ((Activity)context).requestPermissions(new String[]{ Manifest.permission.RECORD_AUDIO }, permissionRequestCode);
            return false;
        }

        return true;
    }

    private void startRecording() {
        // Without the permission, the tip stays at press-to-talk and nothing starts.
        if (!checkRecordPermission()) return;

        recording = true;
        postButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        recorderTips.setText(R.string.voice_release_stop);
        // Recording starts before the animation and the timer label are shown; progress then
        // updates recorderTime through the listener.
        voiceRecorder.startRecording();
        animationView.playAnimation();
        recorderTime.setVisibility(View.VISIBLE);
    }

    private void stopRecording() {
        animationView.cancelAnimation();
        voiceRecorder.stopRecording();
        // A clip shorter than 5 duration units is discarded and the dialog returns to
        // press-to-talk, with Post and Delete still hidden.
        if (voiceRecorder.getDuration() < 5) {
            Toast.makeText(getContext(), getContext().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
            recorderTips.setText(R.string.chat_press_talk);
            recorderTime.setText("");
            recorderTime.setVisibility(View.INVISIBLE);
            return;
        }
        // A long enough clip moves to the play state and shows Post and Delete.
        recorderTips.setText(R.string.voice_play);
        postButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    private void stopPlaying() {
        AudioPlayerManager.getInstance().stop();
        recorderTips.setText(R.string.voice_play);
        animationView.cancelAnimation();
    }

    /**
     * Only indexes 0 to 3, one per cover, change the subtitle; any other index leaves the current
     * text.
     */
    private void updateTitle(int index) {
        switch (index) {
            case 0:
                subTitle.setText(R.string.voice_1_title);
                subTitleDetail.setText(R.string.voice_1_title_de);
                break;
            case 1:
                subTitle.setText(R.string.voice_2_title);
                subTitleDetail.setText(R.string.voice_2_title_de);
                break;
            case 2:
                subTitle.setText(R.string.voice_3_title);
                subTitleDetail.setText(R.string.voice_3_title_de);
                break;
            case 3:
                subTitle.setText(R.string.voice_4_title);
                subTitleDetail.setText(R.string.voice_4_title_de);
                break;
        }
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, then audio and the network are cleaned up.
        super.dismiss();

        AudioPlayerManager.getInstance().stop();
        // Stops the recorder only when the tip shows a recording in progress.
        if (getContext().getString(R.string.voice_release_stop).equals(recorderTips.getText())) {
            voiceRecorder.stopRecording();
        }

        // Cancels an upload that is still running so its callback does not act on a closed dialog.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public Bundle collectData() {
        return null;
    }
}
