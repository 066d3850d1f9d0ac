/*
 * Adds a user to the signed-in XMPP account's roster as queued background work. The intent
 * supplies the contact's user code and nickname. The code becomes a bare JID on the configured
 * XMPP domain and is sent as a new roster entry; any failure is only logged.
 */
package android.core.compat.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.common.IntentKeys;
import app.common.ServerConfig;
import app.data.AppDataManager;

import org.jivesoftware.smack.roster.Roster;
import org.jxmpp.jid.impl.JidCreate;
import org.xutils.common.util.LogUtil;

public class AddContactService extends JobIntentService {

    private static final String TAG = AddContactService.class.getName();
    /**
     * These fields are assigned only when the intent has extras; otherwise they keep their
     * previous values.
     */
    String contactUserCode=null;
    String contactNickname="";



    /**
     * JobIntentService requires the same job id (99994) for every enqueue of this class.
     */
    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, AddContactService.class, 99994, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        if(intent!=null&&intent.getExtras()!=null) {

            contactUserCode=intent.getExtras().getString(IntentKeys.PROFILE_BASIC_USERCODE_KEY);
            contactNickname=intent.getExtras().getString(IntentKeys.PROFILE_BASIC_USERNAME_KEY);

        }

        if(!TextUtils.isEmpty(contactUserCode)){

            LogUtil.i(TAG+":"+"开始添加联系人,"+contactUserCode);
            try{
                Roster roster=Roster.getInstanceFor(AppDataManager.getInstance().getConnection());
                // Example: user code "abc" becomes "abc@" plus ServerConfig.XMPP_DOMAIN. Null
                // groups puts the entry in no roster group.
                roster.createEntry(JidCreate.bareFrom(contactUserCode+"@"+ ServerConfig.XMPP_DOMAIN),contactNickname,null);
            }catch (Exception ex){
                ex.printStackTrace();
                LogUtil.i(TAG+":"+"添加联系人失败，error,"+ex.getMessage());
            }
            LogUtil.i(TAG+":"+"添加联系人结束");
        }
    }
}
