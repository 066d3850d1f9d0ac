package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Plays one voice clip at a time, from a URL or a local file. Starting a clip stops the one
 * before. The listener hears onStart when sound begins and onStop when the clip ends, fails or is
 * stopped.
 */
public class AudioPlayerManager {

    private static final String TAG = "AudioPlayerManager";

    private static AudioPlayerManager instance;

    private MediaPlayer player;

    private PlayerListener playerListener;

    private AudioPlayerManager() {
    }

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void play(Context context, String url) {
        stop();
        MediaPlayer mp = newPlayer();
        try {
            mp.setDataSource(context.getApplicationContext(), Uri.parse(url));
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url, e);
            stop();
        }
    }

    public void playFile(String path) {
        stop();
        MediaPlayer mp = newPlayer();
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
            stop();
        }
    }

    private MediaPlayer newPlayer() {
        final MediaPlayer mp = new MediaPlayer();
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                p.start();
                if (playerListener != null) {
                    playerListener.onStart();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == player) {
                    stop();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                Log.w(TAG, "player error " + what + "/" + extra);
                if (p == player) {
                    stop();
                }
                return true;
            }
        });
        player = mp;
        return mp;
    }

    /**
     * Stops and releases the current clip; tells the listener only if a clip was there, so a
     * listener may call stop() from onStop.
     */
    public void stop() {
        MediaPlayer mp = player;
        if (mp == null) {
            return;
        }
        player = null;
        try {
            mp.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        mp.release();
        if (playerListener != null) {
            playerListener.onStop();
        }
    }

    public interface PlayerListener {

        void onStart();

        void onStop();
    }
}
