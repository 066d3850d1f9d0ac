package app.data;

import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.text.TextUtils;

import app.common.ServerConfig;
import app.xmpp.ConnectionStateListener;
import app.xmpp.MessageAckListener;
import app.xmpp.PingFailureListener;
import app.xmpp.PushNotificationListener;
import app.xmpp.ReconnectionFailureListener;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.xutils.common.util.LogUtil;

/**
 * Holds the XMPP connection of the signed-in user. The user signs in as usercode@XMPP_DOMAIN with
 * the session id as password, at XMPP_HOST:XMPP_PORT. login and logout block, so they run on a
 * worker thread (IMLoginService).
 */
public class AppDataManager {
    private static AppDataManager instance;
    private volatile XMPPTCPConnection connection;
    private ConnectionStateListener connectionListener;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * The signed-in connection, or null before a login succeeded and after logout.
     */
    public AbstractXMPPConnection getCurrentConnection() {
        return connection;
    }

    /**
     * True while the connection is up and signed in.
     */
    public boolean isImReady() {
        XMPPTCPConnection current = connection;
        return current != null && current.isConnected() && current.isAuthenticated();
    }

    /**
     * Connects and signs in the current user, wiring the app's listeners to the connection. A
     * failure leaves no connection, so the next login tries again.
     */
    public synchronized void login() {
        UserBasicBean user = App.getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUsercode()) || connection != null) {
            return;
        }
        XMPPTCPConnection conn = null;
        ConnectionStateListener listener = new ConnectionStateListener();
        try {
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(ServerConfig.XMPP_DOMAIN)
                    .setHostAddressByNameOrIp(ServerConfig.XMPP_HOST)
                    .setPort(ServerConfig.XMPP_PORT)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                    .setUsernameAndPassword(user.getUsercode(), user.getSessionid())
                    .setResource("android")
                    .build();
            conn = new XMPPTCPConnection(config);
            conn.setUseStreamManagement(true);
            conn.addConnectionListener(listener);
            PushNotificationListener pushListener = new PushNotificationListener();
            conn.addAsyncStanzaListener(pushListener, pushListener);
            conn.addStanzaAcknowledgedListener(new MessageAckListener());
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(conn);
            reconnectionManager.enableAutomaticReconnection();
            reconnectionManager.addReconnectionListener(new ReconnectionFailureListener());
            PingManager.getInstanceFor(conn).registerPingFailedListener(new PingFailureListener());
            connection = conn;
            connectionListener = listener;
            conn.connect();
            conn.login();
        } catch (Exception ex) {
            LogUtil.e("xmpp login failed: " + ex.getMessage());
            connection = null;
            connectionListener = null;
            if (conn != null) {
                // Without the listener, closing this connection does not start another login.
                conn.removeConnectionListener(listener);
                ReconnectionManager.getInstanceFor(conn).disableAutomaticReconnection();
                conn.disconnect();
            }
        }
    }

    /**
     * Signs out and drops the connection.
     */
    public synchronized void logout() {
        XMPPTCPConnection conn = connection;
        connection = null;
        if (conn == null) {
            return;
        }
        if (connectionListener != null) {
            conn.removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        ReconnectionManager.getInstanceFor(conn).disableAutomaticReconnection();
        conn.disconnect();
    }
}
