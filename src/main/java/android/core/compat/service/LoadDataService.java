/*
 * Refreshes the signed-in user's data from the server in a fixed sequence as one queued job. It
 * reloads the profile, keeping the stored password and clearing three preference flags for
 * non-gold users. If the account is reported deleted, it posts ReLoginEvent and stops. Otherwise
 * it copies server counters into static App fields, optionally seeds two system chat contacts, and
 * replaces the local media rows. It then posts coin and profile events, saves version data,
 * refreshes location, and optionally caches match and suggested-user data.
 */
package android.core.compat.service;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.bean.MatchUserBean;
import android.core.compat.bean.MediaBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UnreadBean;
import android.core.compat.bean.UserBasicBean;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import org.greenrobot.eventbus.EventBus;
import k.ChatContact;
import k.ChatMessage;
import constant.MessageType;
import app.common.MessageCodes;
import dao.MessageDao;
import event.CoinsUpdatedEvent;
import event.ProfileEvent;
import event.RefreshRedPointEvent;
import event.ReLoginEvent;
import app.net.UserApi;
import app.util.AppPrefs;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupsapp.R;

import java.util.Date;
import java.util.List;

public class LoadDataService extends JobIntentService {

    /**
     * Always enqueues an empty intent, since onHandleWork reads nothing from it.
     */
    static void enqueueWork( Context context) {
        enqueueWork(context, LoadDataService.class, 99989, new Intent());
    }

    @Override
    protected void onHandleWork( Intent intent) {

        // With no current user there is no session to send, so the job ends before any request.
        if (App.getCurrentUser()==null) { return; }

        // Index reused by the media save loop below.
        int start = 0;
        MessageDao messageDao = new MessageDao();
        ResponseBean responseBean = UserApi.fetchUserInfo(App.getCurrentUser().getSessionid());

        if (responseBean != null) {

            // The result is parsed before the status is checked. The success branch needs both
            // SUCCEED and a non-null parsed profile.
            UserBasicBean userProfiles = JSON.parseObject(responseBean.getResult(), UserBasicBean.class);


            if (responseBean.getStatus() == MessageCodes.SUCCEED && userProfiles != null) {

                // Copies the current password onto the fetched profile so the cached user keeps it
                // after updateUser.
                userProfiles.setPassword(App.getCurrentUser().getPassword());
                App.updateUser(userProfiles);

                // Any isgold value other than 1 turns off flags R, S and Q.
                if (userProfiles.getIsgold()!=1) {

                    AppPrefs.setFlagR(false);
                    AppPrefs.setFlagS(false);
                    AppPrefs.setFlagQ(false);
                }

            } else {

                // Only ACCOUNT_DELETED ends the job. Other failures, and a null response, continue
                // below with the old profile.
                if (responseBean.getStatus() == MessageCodes.ACCOUNT_DELETED) {

                    EventBus.getDefault().post(new ReLoginEvent());
                    return;
                }
            }

        }

        // The later steps also require a non-empty session id, which the first check did not test.
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {


            ResponseBean responseBean1 = UserApi.fetchUnread();
            if (responseBean1 != null) {

                List<UnreadBean> unreadBeans = JSON.parseArray(responseBean1.getResult(), UnreadBean.class);
                // Only the first array element is used. An empty or missing array skips every
                // counter update, the seeded contacts and the red-point event.
                if (responseBean1.getStatus() == MessageCodes.SUCCEED && unreadBeans != null && unreadBeans.size() > 0) {

                    // Each counter is copied only when the server sent it, so a null field keeps
                    // the earlier App value. Example: matchnum 4 sets App.maxRetryCount to 4,
                    // while a null matchnum leaves it unchanged.
                    if(unreadBeans.get(0).getMatchnum()!=null){

                        App.maxRetryCount=unreadBeans.get(0).getMatchnum();
                    }

                    if(unreadBeans.get(0).getLikemenum()!=null){

                        App.retryDelay=unreadBeans.get(0).getLikemenum();
                    }

                    if(unreadBeans.get(0).getMomentnum()!=null){

                        App.pageLimit=unreadBeans.get(0).getMomentnum();
                    }

                    if(unreadBeans.get(0).getPrinum()!=null){

                        App.pageOffset=unreadBeans.get(0).getPrinum();
                    }

                    if(unreadBeans.get(0).getViewmenum()!=null){

                        App.requestTimeout=unreadBeans.get(0).getViewmenum();
                    }

                    if(unreadBeans.get(0).getMatchnums()!=null){

                        App.maxImageCount=unreadBeans.get(0).getMatchnums();
                    }

                    if(unreadBeans.get(0).getLikemenums()!=null){

                        App.maxVideoDuration=unreadBeans.get(0).getLikemenums();
                    }

                    if(unreadBeans.get(0).getMylikenums()!=null){

                        App.maxAge=unreadBeans.get(0).getMylikenums();
                    }

                    if(unreadBeans.get(0).getViewmenums()!=null){

                        App.minAge=unreadBeans.get(0).getViewmenums();
                    }

                    if(unreadBeans.get(0).getGift1()!=null){

                        App.minHeight=unreadBeans.get(0).getGift1();
                    }

                    if(unreadBeans.get(0).getGift2()!=null){

                        App.maxHeight=unreadBeans.get(0).getGift2();
                    }

                    if(unreadBeans.get(0).getGift3()!=null){

                        App.minWeight=unreadBeans.get(0).getGift3();
                    }

                    if(unreadBeans.get(0).getGift4()!=null){

                        App.maxWeight=unreadBeans.get(0).getGift4();
                    }

                    if(unreadBeans.get(0).getGift5()!=null){

                        App.listLimit=unreadBeans.get(0).getGift5();
                    }

                    if(unreadBeans.get(0).getMeetnums()!=null){

                        App.listOffset=unreadBeans.get(0).getMeetnums();
                    }

                    // Unlike the counters above, pageSize is reset to 0 when feedbacknum is null.
                    App.pageSize=(unreadBeans.get(0).getFeedbacknum()==null)?0:unreadBeans.get(0).getFeedbacknum();

                    // Saves a fixed contact "manage_access_message" and a text message from the
                    // current user to it, with the contact's display name as the body.
                    if(App.getInstance().getResources().getBoolean(R.bool.features_add_manager_access_db)){

                        ChatContact chatContact=new ChatContact();
                        chatContact.setUserCode("manage_access_message");
                        chatContact.setUserName(App.getInstance().getString(R.string.manage_access));
                        messageDao.saveContact(chatContact);

                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setMessageId(chatContact.getUserCode());
                        chatMessage.setBody(chatContact.getUserName());
                        chatMessage.setType(MessageType.Text.value());
                        // setTime is called only when App.pageOffset, copied from prinum above, is
                        // positive.
                        if(App.pageOffset>0) chatMessage.setTime(new Date().getTime());
                        chatMessage.setSenderId(App.getCurrentUser().getUsercode());
                        chatMessage.setReceiverId("manage_access_message");
                        messageDao.saveMessage(chatMessage);

                    }

                    if(App.getInstance().getResources().getBoolean(R.bool.features_add_feedback_db)){

                        ChatContact chatContact=new ChatContact();
                        chatContact.setUserCode("feedback_message");
                        chatContact.setUserName(App.getInstance().getString(R.string.label_feedback));
                        messageDao.saveContact(chatContact);

                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setMessageId(chatContact.getUserCode());
                        chatMessage.setBody(chatContact.getUserName());
                        chatMessage.setType(MessageType.Text.value());
                        // The timestamp depends on App.pageSize, which was set from feedbacknum
                        // above.
                        if(App.pageSize>0) chatMessage.setTime(new Date().getTime());
                        chatMessage.setSenderId(App.getCurrentUser().getUsercode());
                        chatMessage.setReceiverId("feedback_message");
                        messageDao.saveMessage(chatMessage);

                    }

                    // Posted after the counters and seeded messages are saved, so listeners see
                    // the new values.
                    RefreshRedPointEvent redPointEvent = new RefreshRedPointEvent();
                    EventBus.getDefault().post(redPointEvent);
                 }
            }

            if (App.getCurrentUser()!= null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {

                ResponseBean responseBean2 = UserApi.fetchMyMedia(App.getCurrentUser().getSessionid());
                if (responseBean2 != null) {

                    List<MediaBean> resourceResults = JSON.parseArray(responseBean2.getResult(), MediaBean.class);

                    if (responseBean2.getStatus() == MessageCodes.SUCCEED && resourceResults != null) {

                        // Old media rows are cleared only after a successful fetch and parse, then
                        // refilled in server order. A failed fetch leaves the existing rows.
                        messageDao.clearMedia();
                        for (start = 0; start < resourceResults.size(); start++) {

                            messageDao.saveMedia(resourceResults.get(start));

                        }
                    }
                }

                if (App.getCurrentUser()!= null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {

                    // Posted on every pass that reaches this point, before the version request.
                    EventBus.getDefault().post(new CoinsUpdatedEvent());

                    ResponseBean responseBean3 = UserApi.fetchVersion();
                    // An empty or missing result stores "" in place of an older value.
                    // ProfileEvent is posted only when data was saved.
                    if (responseBean3 != null && !TextUtils.isEmpty(responseBean3.getResult())) {

                        AppPrefs.saveStringB(responseBean3.getResult());

                        ProfileEvent profileEvent = new ProfileEvent();
                        EventBus.getDefault().post(profileEvent);

                    } else {

                        AppPrefs.saveStringB("");
                    }

                    App.getInstance().refreshLocation();

                    if(App.getInstance().getResources().getBoolean(R.bool.features_add_match_call)){

                        ResponseBean responseBeanRtc=UserApi.fetchMatchUsers();
                        // Stored only when the status is SUCCEED and the result parses as a
                        // MatchUserBean. The raw string is saved, not the parsed object.
                        if(responseBeanRtc!=null&&responseBeanRtc.getStatus()== MessageCodes.SUCCEED){

                            MatchUserBean matchUserBean =JSON.parseObject(responseBeanRtc.getResult(), MatchUserBean.class);
                            if (matchUserBean!= null) {

                                AppPrefs.saveSessionToken(responseBeanRtc.getResult());
                            }

                        }

                    }

                    if(App.getInstance().getResources().getBoolean(R.bool.features_add_view_load_data)){

                        // The same suggested-user fetch and save as LikeService action 7.
                        ResponseBean responseBeanAd = UserApi.fetchSuggestedUsers();
                        if (responseBeanAd != null && responseBeanAd.getStatus() == MessageCodes.SUCCEED) {

                            AppPrefs.saveStringC(responseBeanAd.getResult());
                        }

                    }

                }


            }

        }


    }
}
