/*
 * Handles Firebase push messages by their numeric "type" field and tracks token changes. Types 18
 * and 21 start an incoming call and type 20 ends it. Each of these uses the App float window when
 * App.isFirstLaunch is set and the call service otherwise. Type 7 posts a gift event with sender
 * details, and any other type posts a plain PushMessageEvent on EventBus. onNewToken stores a new
 * token on the temporary user, and on the current user when a session exists.
 */
package android.core.compat.google.fcm;

import android.app.NotificationManager;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.service.CallService;
import android.core.compat.service.ServiceStarter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import event.PushMessageEvent;

import org.xutils.common.util.LogUtil;

public class FcmFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static flag passed into type-7 events only; this class reads it but never changes it.
     */
    public static boolean sShowNotification = false;
    private NotificationManager notificationManager = null;
    private int importance = 2;
    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtil.i("收到远程消息");
        if (message == null || message.getData() == null) {
            return;
        }

        LogUtil.i(JSON.toJSONString(message));
        String type = message.getData().get("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A non-numeric type throws NumberFormatException out of this method.
        int typeInt = Integer.parseInt(type);
        String fromuseravatar = message.getData().get("imageurl");
        String fromusercode = message.getData().get("usercode");
        String fromusername = message.getData().get("username");

        // Incoming call; type 21 is passed on as the call flag
        if (typeInt == 18 || typeInt == 21) {
            String sign = message.getData().get("call_usernsign");
            int appId;
            int roomId;
            // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
            // value, so either field being bad turns both into 0 and the call is dropped below.
            try {
                appId = Integer.parseInt(message.getData().get("call_appid"));
                roomId = Integer.parseInt(message.getData().get("call_roomid"));
            } catch (NumberFormatException e) {
                appId = 0;
                roomId = 0;
            }

            // All three values are required; a 0 app id or room id means the push is ignored.
            if (!TextUtils.isEmpty(sign) && appId != 0 && roomId != 0) {
                if (App.isFirstLaunch) {
                    ((App)getApplication()).showFloatWindow(fromusercode, fromusername, fromuseravatar, roomId, appId, sign, typeInt == 21);
                } else {
                    ServiceStarter.startCall(fromusercode, fromusername, fromuseravatar, roomId, appId, sign, typeInt == 21);
                }
            }
        } else if(typeInt == 20){
            // Ends the call the same way it was started, through the float window or by stopping
            // CallService, depending on App.isFirstLaunch.
            if(App.isFirstLaunch) {
                ((App)getApplication()).removeFloatWindow();
            }else{
                stopService(new Intent(FcmFirebaseMessagingService.this, CallService.class));
            }
        } else if(typeInt == 7) {
            String giftType = message.getData().get("gift_type");
            // Only this branch copies the gift type, the sender fields and sShowNotification onto
            // the event.
            PushMessageEvent pushMessageEvent = new PushMessageEvent(type, sShowNotification);
            pushMessageEvent.setGiftType(giftType);
            pushMessageEvent.setSenderAvatar(fromuseravatar);
            pushMessageEvent.setSenderCode(fromusercode);
            pushMessageEvent.setSenderName(fromusername);
            EventBus.getDefault().post(pushMessageEvent);
        } else {
            // Other types carry only the type string and no sender data.
            EventBus.getDefault().post(new PushMessageEvent(type));
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        LogUtil.w("Fcm Token 改变:" + s);

        // Kept for a sign-up or sign-in that comes later, as App does with the first token; only a
        // logged-in session also stores it on the user.
        App.tempUser.setFcmtoken(s);
        // With no user or an empty session id, the new token is kept only on tempUser.
        if (App.getCurrentUser() == null || TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {
            return;
        }

        App.getCurrentUser().setFcmtoken(s);
        App.saveUser();

        // Once the user is saved, starts a user-info sync so the stored token is sent on.
        ServiceStarter.startSyncUserInfo(0);
    }
}
