/*
 * Receives every stanza, since accept always returns true, and treats each Message as a delivery
 * acknowledgment. The body is parsed as JSON into a ChatMessage and marked as sent successfully.
 * It is wrapped with the id of the other party and handed to AckDispatcher. Stanzas that are not
 * messages, and null, are ignored.
 */
package app.xmpp;

import android.core.compat.app.App;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import dispatch.AckDispatcher;
import constant.MessageStatus;
import k.ChatMessage;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.xutils.common.util.LogUtil;

/**
 *  消息 Ack 确认监听器
 *
 */
public class MessageAckListener implements StanzaListener, StanzaFilter {
    private final String logTag = MessageAckListener.class.getName();

    @Override
    public void processStanza(Stanza packet) {
        if (packet == null) {
            return;
        }
        if (packet instanceof Message) {
            Log.i(logTag, "smack ack：" + packet.toString());

            Message msg = (Message) packet;
            LogUtil.i("收到消息：" + msg.toString());

            ChatMessage chatMessage = JSON.parseObject(msg.getBody(), ChatMessage.class);
            chatMessage.setStatus(MessageStatus.SendSucc.value());
            // The peer is always the party that is not the current user. For example, with the
            // current user u1, sender u2 and receiver u1 give u2, and sender u1 and receiver u2
            // also give u2.
            String peerId = App.getCurrentUser().getUsercode().equals(chatMessage.getReceiverId()) ?
                    chatMessage.getSenderId() : chatMessage.getReceiverId();

            model.ChatMessage wrapper = new model.ChatMessage(peerId, chatMessage);

            AckDispatcher.getInstance().dispatch(wrapper);
        }
    }

    @Override
    public boolean accept(Stanza packet) {
        return true;
    }
}
