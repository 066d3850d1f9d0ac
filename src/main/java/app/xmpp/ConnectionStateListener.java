/*
 * Responds to Smack connection lifecycle events. On authentication it calls reportAppState(1) and
 * posts a successful AuthStatusEvent on the default EventBus. When the connection closes, normally
 * or with an error, it starts a new IM login only if App.isFirstLaunch is set.
 */
package app.xmpp;

import android.core.compat.app.App;
import android.core.compat.service.ServiceStarter;

import event.AuthStatusEvent;

import auth.AuthState;
import org.greenrobot.eventbus.EventBus;
import album.AlbumAccessHelper;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.xutils.common.util.LogUtil;

public class ConnectionStateListener implements ConnectionListener {
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        LogUtil.i("authenticated" + resumed);
        // Reported on every authentication, whether or not the stream was resumed.
        AlbumAccessHelper.reportAppState(1);
        EventBus.getDefault().post(new AuthStatusEvent(AuthState.SUCCESS));
    }

    @Override
    public void connected(XMPPConnection connection) {
        LogUtil.i("connected");
    }

    @Override
    public void connectionClosed() {
        // 连接正常关闭
        LogUtil.i("连接关闭");
        if (App.isFirstLaunch){
            ServiceStarter.startImLogin(1);
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // 连接关闭有异常
        LogUtil.i("连接关闭异常");
        // A conflict stream error, which XMPP sends when another session replaces this one, does
        // not trigger a new login. Any other error follows the same rule as a normal close.
        if (!"stream:error (conflict)".equals(e.getMessage())){
            if (App.isFirstLaunch){
                ServiceStarter.startImLogin(1);
            }
        }
    }

}
