/*
 * Plays a video whose URL arrives in the intent, inside a container view. onCreate only reads the
 * URL. The player is built in onResume by initUI, whose null check makes later resumes reuse it.
 * The activity forwards pause, resume and destroy to the SurfaceVideoViewCreator it holds. Tapping
 * the container closes the screen, and the rotate button flips between portrait and landscape.
 */
package android.core.compat.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.core.compat.app.BaseActivity;
import android.core.compat.videoplay.SurfaceVideoViewCreator;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.common.IntentKeys;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseActivity {
    @ViewInject(R.id.att_video_play_fvv_video)
    RelativeLayout att_video_play_fvv_video;

    @Event({R.id.att_video_play_fvv_video,R.id.ivrRotate})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.att_video_play_fvv_video:
                finish();
                break;
            case R.id.ivrRotate:
                // Requests the opposite orientation; if the reported orientation is neither
                // landscape nor portrait, nothing is requested.
                if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//切换到竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){//切换到横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    final int [] nowTime = {0};
    /**
     * Read once in onCreate and returned by getVideoPath, so it is set before initUI runs in
     * onResume.
     */
    private String showUrl;
    private SurfaceVideoViewCreator surfaceVideoViewCreator;
    /**
     * Captured in onPrepared; null until the player is ready.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showUrl = getIntent().getStringExtra(IntentKeys.SHOW_VIDEO_URL_KEY);
    }

    private void initUI() {
        if(surfaceVideoViewCreator!=null){
            return;
        }
        // Built against the container view: getVideoPath supplies the URL, no cover is drawn,
        // sizes are reported as 0, and isPlayOnStart returning true starts playback.
        surfaceVideoViewCreator=new SurfaceVideoViewCreator(VideoPlayActivity.this,att_video_play_fvv_video) {
            @Override
            protected Activity getActivity() {
                return VideoPlayActivity.this;
            }

            @Override
            protected String getVideoPath() {
                return showUrl;
            }

            @Override
            protected void showCover(SimpleDraweeView sdv) {

            }

            @Override
            protected String getCoverPath() {
                return null;
            }

            @Override
            protected int getVideoWidth() {
                return 0;
            }

            @Override
            protected int getVideoHeight() {
                return 0;
            }

            @Override
            protected boolean isPlayOnStart() {
                return true;
            }
        };
        surfaceVideoViewCreator.setPlayerListener(new SurfaceVideoViewCreator.PlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer=mp;
                // When a seek finishes, playback restarts if it had stopped, so a completed seek
                // leaves the video playing.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if(!mp.isPlaying()){
                            mp.start();
                        }
                    }
                });
            }

            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }


    /** surfaceView 释放 */
    private void removeVideoData(){
        // Releases the player, then pauses and destroys the creator and empties the container;
        // nulling both fields lets initUI build a fresh player later.
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        mediaPlayer=null;
        if(surfaceVideoViewCreator!=null){
            surfaceVideoViewCreator.onPause();
            surfaceVideoViewCreator.onDestroy();
        }
        surfaceVideoViewCreator=null;

        att_video_play_fvv_video.removeAllViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the creator but keeps the reference, since the activity itself is going away.
        if(surfaceVideoViewCreator!=null){
            surfaceVideoViewCreator.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(surfaceVideoViewCreator!=null){
            surfaceVideoViewCreator.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the creator is still null, so this is skipped and initUI below
        // builds it; later resumes resume the existing one.
        if(surfaceVideoViewCreator!=null){
            surfaceVideoViewCreator.onResume();
        }
        setToolbarTitle(getString(R.string.lable_show));

        // Either branch calls initUI, which returns early once the creator exists.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            initUI();
        }else {
            initUI();
        }

    }
}
