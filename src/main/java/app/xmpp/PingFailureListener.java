/*
 * Receives Smack ping-failure callbacks and takes no action on them.
 */
package app.xmpp;

import org.jivesoftware.smackx.ping.PingFailedListener;

public class PingFailureListener implements PingFailedListener {
    @Override
    public void pingFailed() {
    }
}
