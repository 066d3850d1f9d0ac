/*
 * Logs the XMPP session in or out as queued background work, chosen by an action code in the
 * intent: 1 logs in, any other value logs out. A login posts an auth START event first. It then
 * starts a login when no connection exists, or posts SUCCESS at once when the existing connection
 * is connected and authenticated.
 */
package android.core.compat.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import auth.AuthState;
import org.greenrobot.eventbus.EventBus;
import app.common.IntentKeys;
import app.data.AppDataManager;
import event.AuthStatusEvent;

import org.jivesoftware.smack.AbstractXMPPConnection;

public class IMLoginService extends JobIntentService {

    /**
     * Stays at 1, meaning login, when the intent has no extras; getInt also falls back to 1 when
     * the key is absent.
     */
    private int loginAction = 1;


    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, IMLoginService.class, 99988, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        if (intent != null && intent.getExtras() != null) {
            loginAction = intent.getExtras().getInt(IntentKeys.SYNC_TYPE_KEY, 1);

        }

        if (loginAction == 1) {

            EventBus.getDefault().post(new AuthStatusEvent(AuthState.START));

            AbstractXMPPConnection xmppConnection = AppDataManager.getInstance().getCurrentConnection();
            if (xmppConnection == null) {

                AppDataManager.getInstance().login();

            } else {
                // A connection that exists but is not both connected and authenticated gets no
                // further event or login attempt here.
                if (xmppConnection.isConnected() && xmppConnection.isAuthenticated()) {
                    EventBus.getDefault().post(new AuthStatusEvent(AuthState.SUCCESS));
                }

            }

        } else {
            AppDataManager.getInstance().logout();

        }

    }
}
