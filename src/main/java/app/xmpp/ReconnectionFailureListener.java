/*
 * Ignores reconnection countdowns and starts a new IM login with argument 1 whenever Smack reports
 * that reconnection failed.
 */
package app.xmpp;

import android.core.compat.service.ServiceStarter;

import org.jivesoftware.smack.ReconnectionListener;
import org.xutils.common.util.LogUtil;

public class ReconnectionFailureListener implements ReconnectionListener {
    @Override
    public void reconnectingIn(int i) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtil.i("reconnectionFailed");
        ServiceStarter.startImLogin(1);
    }

}
