package android.core.compat.videoplay;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Puts a video player into a container: a SurfaceView played by a MediaPlayer, with the cover
 * picture on top until the video is ready and a play button while paused. A tap on the video
 * pauses or resumes it. The subclass says what to play and how.
 */
public abstract class SurfaceVideoViewCreator implements SurfaceHolder.Callback {

    private final FrameLayout root;

    private final SurfaceView surfaceView;

    private final SimpleDraweeView coverView;

    private final ImageView playButton;

    private MediaPlayer mediaPlayer;

    private PlayerListener playerListener;

    private boolean prepared = false;

    /** Playing when the screen was paused, so onResume goes on playing. */
    private boolean resumeOnStart;

    private int position;

    public SurfaceVideoViewCreator(Activity activity, ViewGroup container) {
        root = new FrameLayout(activity);
        surfaceView = new SurfaceView(activity);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new SimpleDraweeView(activity);
        root.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        playButton = new ImageView(activity);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        root.addView(playButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        surfaceView.getHolder().addCallback(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        showCover(coverView);
        resumeOnStart = isPlayOnStart();
        playButton.setVisibility(resumeOnStart ? View.GONE : View.VISIBLE);
    }

    protected abstract Activity getActivity();

    protected abstract String getVideoPath();

    protected abstract void showCover(SimpleDraweeView coverView);

    protected abstract String getCoverPath();

    protected abstract int getVideoWidth();

    protected abstract int getVideoHeight();

    protected abstract boolean isPlayOnStart();

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        String path = getVideoPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(getCoverPath())) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setImageURI(getCoverPath());
        }
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                fitVideo(getVideoWidth() > 0 ? getVideoWidth() : mp.getVideoWidth(),
                        getVideoHeight() > 0 ? getVideoHeight() : mp.getVideoHeight());
                if (playerListener != null) {
                    playerListener.onPrepared(mp);
                }
                if (position > 0) {
                    mp.seekTo(position);
                }
                if (resumeOnStart) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                position = 0;
                playButton.setVisibility(View.VISIBLE);
                if (playerListener != null) {
                    playerListener.onCompletion(mp);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w("SurfaceVideoView", "cannot play " + path, e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null && prepared) {
            position = mediaPlayer.getCurrentPosition();
        }
        release();
    }

    /** Keeps the video's aspect ratio inside the container. */
    private void fitVideo(int videoWidth, int videoHeight) {
        int w = root.getWidth();
        int h = root.getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min((float) w / videoWidth, (float) h / videoHeight);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = (int) (videoWidth * scale);
        lp.height = (int) (videoHeight * scale);
        surfaceView.setLayoutParams(lp);
    }

    private void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            coverView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        }
    }

    private void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void togglePlay() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            resumeOnStart = false;
            pause();
        } else {
            resumeOnStart = true;
            start();
        }
    }

    public void onPause() {
        resumeOnStart = mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        pause();
    }

    public void onResume() {
        if (resumeOnStart) {
            start();
        }
    }

    public void onDestroy() {
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public interface PlayerListener {

        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);
    }
}
