package audio;

import android.core.compat.app.App;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Records a voice message from the microphone into an AAC file in the app's cache. Durations are
 * whole seconds: the listener hears the elapsed time every second while recording, and the length,
 * path and bytes of the file when recording stops.
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;

    private String filePath;

    private long startTime;

    private int duration;

    private RecorderListener recorderListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (recorderListener != null) {
                recorderListener.onRecordProgress((SystemClock.elapsedRealtime() - startTime) / 1000);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void setRecorderListener(RecorderListener recorderListener) {
        this.recorderListener = recorderListener;
    }

    public void startRecording() {
        stopRecorder();
        duration = 0;
        File dir = new File(App.getInstance().getCacheDir(), "voice");
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            handler.post(progress);
        } catch (Exception e) {
            Log.w(TAG, "cannot record", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        stopRecorder();
        if (recorderListener != null) {
            recorderListener.onRecordFinished(duration, filePath, readFile(filePath));
        }
    }

    private void stopRecorder() {
        handler.removeCallbacks(progress);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped right after start: no audio was written
                duration = 0;
            }
            recorder.release();
            recorder = null;
        }
    }

    private static byte[] readFile(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return data;
    }

    /** Length of the last recording in seconds. */
    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public interface RecorderListener {

        void onRecordFinished(long seconds, String path, byte[] data);

        void onRecordProgress(long seconds);
    }
}
