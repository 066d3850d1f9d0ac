/*
 * Runs an incoming call as a foreground service, reading the caller's details from public static
 * fields that other code sets before starting it. onCreate builds a high-priority call
 * notification whose tap and full-screen intents open the Splash page with those details. It then
 * puts the service in the foreground and asks App to show a floating call window. onDestroy clears
 * the fields and removes the window, so the fields must be set again before each start.
 */
package android.core.compat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.page.PageManager;
import androidx.core.content.ContextCompat;

import com.telritix.hookupsapp.R;

import java.util.Random;

public class CallService extends Service {


    /**
     * Shared call state, read only while onCreate runs. Changes made after the service starts do
     * not reach the notification or the window.
     */
    public static boolean isVideoCall;
    public static int callRoomId;
    public static String callUserCode;
    public static String callUserName;
    public static String callUserImageUrl;
    public static int callAppId;
    public static String callUserSign;

    private static final String TAG = CallService.class.getSimpleName();

    private Notification buildCallNotification() {

        // Notification channels exist only from Android O, so older devices skip this block and
        // post without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("ONLINE_CALL", getString(R.string.call_channel_title), NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setDescription(getString(R.string.call_channel_description));

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }


        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Call extras are attached only when a caller code is set; otherwise Splash opens with no
        // call data.
        if(!TextUtils.isEmpty(CallService.callUserCode)) {

            // "21" is sent for a video call and "18" for any other call.
            intent.putExtra("type", CallService.isVideoCall? "21": "18");
            intent.putExtra("usercode", CallService.callUserCode);
            intent.putExtra("username", CallService.callUserName);
            intent.putExtra("imageurl", CallService.callUserImageUrl);

            intent.putExtra("call_roomid", CallService.callRoomId);
            intent.putExtra("call_appid", CallService.callAppId);
            intent.putExtra("call_usernsign", CallService.callUserSign);

        }

        intent.setClass(App.getInstance(), PageManager.getInstance().getPageClass("Splash"));
        //Flag设置
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A random request code keeps this PendingIntent from matching an earlier one and reusing
        // its extras. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,PendingIntent.FLAG_ONE_SHOT);

        // The same PendingIntent serves as both the tap action and the full-screen intent, so
        // either route opens Splash with the call extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance().getApplicationContext(),"ONLINE_CALL")
                .setSmallIcon(R.mipmap.icon_push)
                .setContentTitle(CallService.callUserName)
                .setContentText(getString(R.string.call_calling_in))
                .setAutoCancel(true)
                .setLargeIcon(drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.icon_fun_call)))
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(this, R.color.theme_color))
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory("call")
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent,true);


        return  builder.build();
    }

    /**
     * Renders the drawable into a new bitmap at its intrinsic size. A drawable without an
     * intrinsic size reports -1, which Bitmap.createBitmap rejects.
     */
    public  Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before draw because a drawable paints only inside its bounds.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both this notification and the floating window read the static call fields, so those
        // fields must already hold the caller's data here.
        startForeground(1, buildCallNotification());
        ((App) getApplication()).showFloatWindow(CallService.callUserCode,CallService.callUserName,CallService.callUserImageUrl,CallService.callRoomId,CallService.callAppId,CallService.callUserSign,CallService.isVideoCall);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        // Cleared so a later start without new values does not show this call's details.
        CallService.callUserCode = "";
        CallService.callUserName="";
        CallService.callUserImageUrl="";
        CallService.callAppId=0;
        CallService.callRoomId=0;
        CallService.callUserSign="";
        CallService.isVideoCall=false;
        ((App) getApplication()).removeFloatWindow();

        super.onDestroy();


    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

}
