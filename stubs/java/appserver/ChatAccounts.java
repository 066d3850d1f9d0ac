// Part of the stand-in for the app's servers: opens the chat account of a user the API stand-in
// registers, on the prosody stand-in (stubs/prosody), by in-band registration from loopback.
package appserver;

import app.common.ServerConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

/**
 * The app signs in to chat as usercode@ServerConfig.XMPP_DOMAIN with the session id as password,
 * at ServerConfig.XMPP_HOST:XMPP_PORT; this creates that account there.
 * Wire it as {@code ApiServer.onRegister = ChatAccounts::create}.
 */
public final class ChatAccounts {

    private ChatAccounts() {
    }

    public static void create(String usercode, String sessionid) {
        XMPPTCPConnection connection = null;
        try {
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(ServerConfig.XMPP_DOMAIN)
                    .setHostAddressByNameOrIp(ServerConfig.XMPP_HOST)
                    .setPort(ServerConfig.XMPP_PORT)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build());
            connection.connect();
            AccountManager accounts = AccountManager.getInstance(connection);
            accounts.sensitiveOperationOverInsecureConnection(true);
            accounts.createAccount(Localpart.from(usercode), sessionid);
        } catch (Exception e) {
            throw new IllegalStateException("chat account for " + usercode + ": " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
