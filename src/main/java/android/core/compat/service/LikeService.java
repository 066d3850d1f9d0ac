/*
 * Sends one user-interaction request per queued job, picked by an action code in the intent. Code
 * 3 sends a match request; when the server reports a match it marks the target liked, increments
 * App.maxRetryCount and posts a MatchEvent. Codes 4 and 6 record a view and a browse, 5 sends the
 * match request with mode 2, and 7 caches suggested users in preferences. Codes 3 to 6 need a
 * current user with a session id and a target code. Code 7 depends only on a resource flag.
 */
package android.core.compat.service;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.bean.ResponseBean;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import org.greenrobot.eventbus.EventBus;
import app.common.IntentKeys;
import app.common.MessageCodes;
import album.AlbumAccessHelper;
import event.MatchEvent;
import app.net.UserApi;
import app.util.AppPrefs;

import com.telritix.hookupsapp.R;

import org.xutils.common.util.LogUtil;

public class LikeService extends JobIntentService {

    private static final String TAG = LikeService.class.getName();

    String targetUserCode = "";
    String targetUserName = "";
    int targetGender = 0;
    String targetHeadImage = null;

    // selects which request onHandleWork sends (3 to 7)
    int actionType = 3;

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LikeService.class, 99992, work);
    }

    @Override
    protected void onHandleWork( Intent intent) {

        LogUtil.i(TAG+":"+"开始请求");
        if(intent!=null&&intent.getExtras()!=null) {

            // Falls back to 3 when the code is absent. Codes outside 3 to 7 only produce the start
            // and end log lines.
            actionType = intent.getExtras().getInt(IntentKeys.SYNC_TYPE_KEY, 3);
            targetUserCode = intent.getExtras().getString(IntentKeys.DATA_KEY);
            targetUserName = intent.getExtras().getString(IntentKeys.PROFILE_BASIC_NAME_KEY);
            targetHeadImage = intent.getExtras().getString(IntentKeys.PROFILE_BASIC_URL_KEY);
            // getInt yields 0 when the gender extra is missing.
            targetGender = intent.getExtras().getInt(IntentKeys.PROFILE_BASIC_GENDER_KEY);
        }

        if(actionType==3){

            if(App.getCurrentUser()!=null&&!TextUtils.isEmpty(App.getCurrentUser().getSessionid())&&!TextUtils.isEmpty(targetUserCode)){

                // Sends mode 1 here; action 5 sends mode 2 and ignores the response.
                ResponseBean responseBean = UserApi.matchUser(targetUserCode,1);

                if(responseBean != null &&  responseBean.getStatus() == MessageCodes.MATCH_FOUND){

                    AlbumAccessHelper.markLiked(targetUserCode);
                    // LoadDataService also sets this field, overwriting it with the server's
                    // matchnum.
                    App.maxRetryCount++;


                    // The like is recorded either way, but the event is posted only when a head image
                    // was supplied.
                    if(!TextUtils.isEmpty(targetHeadImage)) {

                        MatchEvent matchEvent = new MatchEvent(targetUserCode,targetUserName, targetHeadImage, targetGender);

                        EventBus.getDefault().post(matchEvent);
                    }
                }
            }

        }else if(actionType==4){

            if(App.getCurrentUser()!=null&&!TextUtils.isEmpty(App.getCurrentUser().getSessionid())&&!TextUtils.isEmpty(targetUserCode)){

                // Unlike matchUser, viewUser and browseUser take the session id as an argument.
                UserApi.viewUser(App.getCurrentUser().getSessionid(),targetUserCode);
            }

        }else if(actionType==5){

            if(App.getCurrentUser()!=null&&!TextUtils.isEmpty(App.getCurrentUser().getSessionid())&&!TextUtils.isEmpty(targetUserCode)){

                UserApi.matchUser(targetUserCode,2);
            }
        }else if(actionType==6){

            if(App.getCurrentUser()!=null&&!TextUtils.isEmpty(App.getCurrentUser().getSessionid())&&!TextUtils.isEmpty(targetUserCode)){

                UserApi.browseUser(App.getCurrentUser().getSessionid(),targetUserCode);
            }
        }else if(actionType==7){


            // Runs without checking login state; the resource flag is its only gate.
            if(App.getInstance().getResources().getBoolean(R.bool.features_add_view_load_data)){

                ResponseBean responseBean = UserApi.fetchSuggestedUsers();
                if (responseBean != null && responseBean.getStatus() == MessageCodes.SUCCEED) {

                    // Stores the raw result string. LoadDataService caches the same fetch in the
                    // same way.
                    AppPrefs.saveStringC(responseBean.getResult());
                }
            }


        }

        LogUtil.i(TAG+":"+"结束请求");
    }
}
