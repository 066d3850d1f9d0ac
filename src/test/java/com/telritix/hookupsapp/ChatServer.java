package com.telritix.hookupsapp;

import app.common.ServerConfig;
import appserver.ApiServer;
import appserver.ChatAccounts;

import java.util.UUID;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * The chat stand-in for tests and the start command: starts prosody on loopback through
 * stubs/prosody/start.sh (which leaves one that runs already) and points the app at it.
 */
public final class ChatServer {

    private static final int PORT = Integer.getInteger("xmpp.port", 5222);

    private ChatServer() {
    }

    public static void start() {
        ServerConfig.XMPP_HOST = "127.0.0.1";
        ServerConfig.XMPP_PORT = PORT;
        ApiServer.onRegister = ChatAccounts::create;
        if (answers()) {
            return;
        }
        try {
            ProcessBuilder builder = new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO();
            builder.environment().put("PROSODY_C2S_PORT", String.valueOf(PORT));
            builder.environment().put("PROSODY_DOMAIN", ServerConfig.XMPP_DOMAIN);
            if (builder.start().waitFor() != 0) {
                throw new IllegalStateException("prosody did not start (apt-get install prosody)");
            }
            // Started here, so stopped when the run ends.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    new ProcessBuilder("bash", "stubs/prosody/start.sh", "stop").start().waitFor();
                } catch (java.io.IOException | InterruptedException e) {
                    // the run ends anyway
                }
            }));
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answers() {
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", PORT)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** A new user code with its chat account, as the API stand-in makes at registration. */
    public static String newAccount(String sessionid) {
        String usercode = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        ChatAccounts.create(usercode, sessionid);
        return usercode;
    }

    /** A plain chat client signed in as a new user: the other side of a chat in a test. */
    public static XMPPTCPConnection peer() throws Exception {
        return peer(newAccount("peer-secret"), "peer-secret");
    }

    /** A plain chat client signed in to the chat account of a user the API stand-in registered. */
    public static XMPPTCPConnection peer(String usercode, String sessionid) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(ServerConfig.XMPP_DOMAIN)
                .setHostAddressByNameOrIp(ServerConfig.XMPP_HOST)
                .setPort(ServerConfig.XMPP_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(usercode, sessionid)
                .build());
        connection.connect().login();
        return connection;
    }
}
