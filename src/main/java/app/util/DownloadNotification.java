/*
 * Shows one status-bar notification under a fixed id, either as a prompt with two actions or as a
 * progress bar that follows a file download. Both paths first fill the shared builder through
 * applyBuilderParams and then call postNotification. postNotification rebuilds the notification
 * and notifies under notifyId, so each post replaces the one before. The download path reports
 * failure and completion to a DownloadCallback, and on success it updates the notification first.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.telritix.hookupsapp.R;

import java.io.File;

import http.FileDownloader;
import httpcallback.DownloadListener;

public class DownloadNotification {
    /**
     * Every post uses this id, so later updates replace the notification on screen instead of
     * adding new ones.
     */
    private int notifyId;
    private Context context;
    private NotificationManager notificationManager;    //系统通知管理器
    private Notification notification;
    int lastUpdateTime = (int) SystemClock.uptimeMillis();
    /**
     * One builder lasts for the object's life, so values set by earlier calls stay on it for later
     * posts, including actions added by show.
     */
    private NotificationCompat.Builder builder;

    public DownloadNotification(Context context, int notifyId) {
        this.notifyId = notifyId;
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this.context);
    }

    private void postNotification() {
        notification = builder.build();
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Sound, vibration and lights are OR-ed into one defaults mask; for example, sound plus lights
     * gives DEFAULT_SOUND | DEFAULT_LIGHTS. This method only fills the builder and posts nothing.
     */
    private void applyBuilderParams(PendingIntent contentIntent
            , int smallIcon, String ticker
            , String title, String desc
            , boolean useSound, boolean useVib, boolean useLights) {
        int defaults = 0;
        if (useSound) {//是否使用声音
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(smallIcon);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(desc);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification when the user taps it, and priority 2 is the
        // highest NotificationCompat priority.
        builder.setAutoCancel(true);
        builder.setPriority(2);
        if (useVib) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if (useLights) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }

        builder.setDefaults(defaults);
    }

    public void show(int smallIcon, int actionIcon1, String actionStr1, PendingIntent actionIntent1
            , int actionIcon2, String actionStr2, PendingIntent actionIntent2
            , String ticker, String contentTitle
            , String contentText, boolean useSound
            , boolean useVib, boolean useLights) {
        lastUpdateTime = (int) SystemClock.uptimeMillis();
        // The second action's intent also serves as the content intent, so tapping the
        // notification body fires the same intent as the second button.
        applyBuilderParams(actionIntent2, smallIcon,
                ticker, contentTitle, contentText, useSound, useVib, useLights);
        builder.addAction(actionIcon1, actionStr1, actionIntent1);
        builder.addAction(actionIcon2, actionStr2, actionIntent2);
        postNotification();
    }

    public void download(PendingIntent contentIntent
            , int smallIcon, String ticker
            , String title, String desc
            , boolean useSound, boolean useVib, boolean useLights, String url, String target, DownloadCallback callback) {
        applyBuilderParams(contentIntent, smallIcon,
                ticker, title, desc, useSound, useVib, useLights);


        // Nothing is posted before the first progress or success callback, so the notification
        // appears only once the downloader reports.
        new FileDownloader().download(url, target, new DownloadListener<File>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                // Failure only reaches the callback; the notification is not updated here and
                // keeps whatever was last posted.
                callback.onError(throwable, errorNo, strMsg);
            }

            @Override
            public void onProgress(long count, long current) {
                super.onProgress(count, current);
                // The division is done in doubles so the long counts do not truncate to zero: 512
                // of 2048 bytes gives 0.25, shown as 25 of 100.
                double now = current;
                double max = count;
                double d = now / max;
                double p =  d * 100 ;
                builder.setProgress(100, (int) p, false);
                postNotification();
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                // A progress maximum of 0 removes the bar and leaves the finished text, and the
                // notification is posted before the callback runs.
                builder.setContentText(context.getString(R.string.str_download_none)).setProgress(0, 0, false);
                postNotification();
                callback.onComplete(file);
            }
        });
    }

    /**
     * Receives the results of download(): onError gets the downloader's failure details and
     * onComplete gets the saved file.
     */
    public interface DownloadCallback {
        public void onError(Throwable throwable, int errorNo, String strMsg);

        public void onComplete(File file);
    }
}
