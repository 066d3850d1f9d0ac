/*
 * Handles every incoming stanza. Chat messages are parsed, marked as sent, dispatched, and then
 * shown as a system notification unless filtered. Normal messages carry call signaling that
 * becomes call events, a coin deduction or a hang-up. The notification manager is created lazily
 * and shared. The notification id counter is shared too, and showNotification is synchronized
 * because it runs both on the stanza thread and on background download tasks.
 */
package app.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.bean.SignalingBean;
import android.core.compat.service.CallService;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;
import dao.MessageDao;
import dispatch.MessageDispatcher;
import org.greenrobot.eventbus.EventBus;
import constant.MessageStatus;
import constant.MessageType;
import event.CallSignalEvent;
import event.CoinsUpdatedEvent;
import event.MatchCallEvent;
import event.MeetCallEvent;
import k.ChatMessage;
import app.page.PageManager;
import signaling.SignalingType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class PushNotificationListener implements StanzaListener, StanzaFilter {

    private final String logTag = PushNotificationListener.class.getName();

    int messageCount=0;
    /**
     * Decides per peer whether a received chat message is kept from producing a notification.
     */
    private MessageDao messageFilter = new MessageDao();
    private NotificationManager notificationManager = null;
    /**
     * Each notification gets a new id, so notifications stack rather than replace each other. The
     * counter starts at 0 and is only changed inside the synchronized showNotification.
     */
    private int nextNotificationId=0;
    
    /**
     * Creates the manager on first use. The channel id "default" created here is the same one the
     * builder in showNotification uses.
     */
    private NotificationManager getNotificationManager(){
    	if(notificationManager==null){
    		notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    		// Android 8+ shows nothing on a channel that was never created.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    			notificationManager.createNotificationChannel(new NotificationChannel("default",
    					App.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    		}
    	}
    	return notificationManager;

    }
    /**
     * Builds a notification that opens the Splash page with pageName in the "type" extra. This
     * method takes ownership of the bitmap, which is recycled after posting, so callers must not
     * use it afterward.
     */
    private synchronized void showNotification(String title, String body, String pageName, Bitmap bitmap){

        Intent intent=new Intent(Intent.ACTION_MAIN);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("type", pageName);
        intent.putExtras(bundle);
    	intent.setClass(App.getInstance(), PageManager.getInstance().getPageClass("Splash"));
    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        
    	// A random request code keeps each notification's PendingIntent separate from earlier
    	// ones, because extras alone do not make PendingIntents distinct. FLAG_ONE_SHOT lets each
    	// intent be used only once.
    	PendingIntent pendingIntent =PendingIntent.getActivity(App.getInstance().getApplicationContext(),
                new Random().nextInt(),
        		intent,PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(App.getInstance().getApplicationContext(), "default")
                .setSmallIcon(R.mipmap.icon_push)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setDefaults(-1)
                .setColor(ContextCompat.getColor(App.getInstance(),R.color.theme_color))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        // A null bitmap, from a missing avatar or failed decode, just leaves the notification
        // without a large icon.
        if (bitmap != null) {
            nb.setLargeIcon(bitmap);
        }

        Notification n = nb.build();
    	getNotificationManager().notify(nextNotificationId, n); 
    	nextNotificationId++;

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public boolean accept(Stanza arg0) {
        LogUtil.i("收到包筛选器：" + arg0.toString());
        return true;
    }

    @Override
    public void processStanza(Stanza arg0) {
        LogUtil.i("收到包：" + arg0.toString());
        if (arg0 instanceof Message) {
            Message msg = (Message) arg0;
            LogUtil.i("收到消息："+msg.toString());
            if (Message.Type.chat.equals(msg.getType())) {
                try {
                    ChatMessage chatMessage = JSON.parseObject(msg.getBody(),ChatMessage.class);
                    chatMessage.setStatus(MessageStatus.SendSucc.value());
                    // This resolves to the party that is not the current user, as in the
                    // acknowledgment listener. Sender u2 and receiver u1 give u2 when the current
                    // user is u1.
                    String peerId = App.getCurrentUser().getUsercode().equals(chatMessage.getReceiverId()) ? chatMessage.getSenderId() : chatMessage.getReceiverId();
                    model.ChatMessage wrapper = new model.ChatMessage(peerId,chatMessage);
                    // 消息分发
                    MessageDispatcher.getInstance().dispatch(wrapper, true);
                    // Filtered peers and the isFirstLaunch state stop only the notification.
                    if (messageFilter.isFiltered(wrapper.peerId)) {
                        return;
                    }
                    if (App.isFirstLaunch) {
                        return;
                    }
                    // Without a peer, name or avatar URL, no download is tried and a generic
                    // notification is shown at once.
                    if (wrapper.getPeer() == null || TextUtils.isEmpty(wrapper.getPeer().getUserName()) || TextUtils.isEmpty(wrapper.getPeer().getAvatarUrl())) {
                        showNotification("", "You get a message!", "8",null);
                        return ;
                    }
                    // The avatar is downloaded on an x.task() background task, so the stanza
                    // thread does not wait on the network. A bad URL or any IOException falls back
                    // to the generic notification.
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            URL fileUrl = null;
                            try {
                                fileUrl = new URL(wrapper.getPeer().getAvatarUrl());
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                showNotification("", "You get a message!", "8", null);
                                return;
                            }
                            try {
                                HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                // decodeStream returns null for data it cannot decode;
                                // showNotification then posts the named notification without an
                                // image.
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();

                                showNotification(wrapper.getPeer().getUserName(), "I sent you a message!", "8", bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                                showNotification("", "You get a message!", "8", null);
                            }
                        }
                    });

                } catch (Exception ex) { 
                    // Catches parse failures and errors raised on this thread only. The submitted
                    // download task runs later and handles its own IO errors.
                    LogUtil.i("收到消息解析失败："+ex.toString());
                }
            } else if (Message.Type.normal.equals(msg.getType())) {
                // This branch has no try block. A body that parses to null stops processing, but
                // other parse failures propagate to the caller.
                ChatMessage chatMessage = JSON.parseObject(msg.getBody(),ChatMessage.class);
                if (chatMessage == null) {
                    return;
                }
                // Grouping is (signaling present AND type Online or Match) OR type Meet, so Meet
                // messages enter even when the signaling text is empty.
                if ((!TextUtils.isEmpty(chatMessage.getSignaling()) &&
                        (chatMessage.getType() == MessageType.OnlineSignaling.value() || chatMessage.getType() == MessageType.MatchSignaling.value())) ||
                        (chatMessage.getType() == MessageType.MeetSignaling.value())) {
                    SignalingBean msgSc = JSON.parseObject(chatMessage.getSignaling(),SignalingBean.class);
                    // Only call-in, spend-coins and cancel are handled here. Every other signaling
                    // type is posted unchanged as a CallSignalEvent.
                    if (msgSc.getSignalingType() == SignalingType.CALL_IN.value() ||
                            msgSc.getSignalingType() == SignalingType.SPEND_COINS.value() ||
                            msgSc.getSignalingType() == SignalingType.CANCEL.value()) {
                        if (msgSc.getSignalingType() == SignalingType.CALL_IN.value()) { // 呼叫请求

                            // A call-in is routed by message type: Match posts a MatchCallEvent,
                            // Meet posts a MeetCallEvent, and anything else, which is Online here,
                            // shows the float window.
                            if (chatMessage.getType() == MessageType.MatchSignaling.value()) {
                                EventBus.getDefault().post(new MatchCallEvent(msgSc.getUserCode(), msgSc
                                        .getUserName(), msgSc.getHeadImageUrl(), msgSc
                                        .getCallRoomId(), msgSc.getAppId(), msgSc.getUserSign()));
                            } else if (chatMessage.getType() == MessageType.MeetSignaling.value()) {
                                EventBus.getDefault().post(new MeetCallEvent(msgSc.getUserCode(), msgSc
                                        .getUserName(), msgSc.getHeadImageUrl(), msgSc
                                        .getCallRoomId(), msgSc.getAppId(), msgSc.getUserSign()));
                            } else {

                                App.getInstance().showFloatWindow(msgSc.getUserCode(),msgSc.getUserName(),msgSc.getHeadImageUrl(),msgSc.getCallRoomId(),msgSc.getAppId(), msgSc.getUserSign(), false);

                            }


                        } else if (msgSc.getSignalingType() == SignalingType.SPEND_COINS.value()) { // 消耗金币
                            // Only positive amounts change the balance. For example, 100 coins
                            // with a spend of 30 leaves 70, which is saved before the update event
                            // is posted.
                            if (msgSc.getSpendCoins() > 0) {
                                App.getCurrentUser().setNcoins(App.getCurrentUser().getNcoins() - msgSc.getSpendCoins());
                                App.saveUser();
                                EventBus.getDefault().post(new CoinsUpdatedEvent());
                            }
                        } else if (msgSc.getSignalingType() == SignalingType.CANCEL.value()) { // 挂断通知
                            // A hang-up stops CallService when isFirstLaunch is false, and
                            // otherwise removes the float window.
                            if (!App.isFirstLaunch) {
                                Intent intent = new Intent(App.getInstance(), CallService.class);
                                App.getInstance().stopService(intent);
                            } else {
                                App.getInstance().removeFloatWindow();
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new CallSignalEvent(msgSc));
                    }
                }
            }
        }
    }

}
