package model;

import android.core.compat.app.App;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.service.ServiceStarter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import app.chat.message.MessageItem;
import app.common.MessageCodes;
import app.common.ServerConfig;
import app.data.AppDataManager;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AddressUtil;
import constant.MessageStatus;
import dao.MessageDao;
import dispatch.MessageDispatcher;
import event.UserProfileEvent;
import factory.MessageItemFactory;
import k.ChatContact;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;
import org.xutils.common.util.LogUtil;

/**
 * The one-to-one conversation with one peer. Its messages and contact live in the local
 * database; new messages leave through the XMPP connection of AppDataManager.
 */
public class Conversation {
    /**
     * The only conversation type: one-to-one.
     */
    public static final int TYPE_SINGLE = 1;

    private final String userCode;
    private final ChatContact contact;
    private final MessageDao messageDao = new MessageDao();

    public Conversation(ChatContact contact) {
        this.contact = contact;
        this.userCode = contact.getUserCode();
    }

    public String getConversationId() {
        return userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getType() {
        return TYPE_SINGLE;
    }

    /**
     * The peer's name as stored now (a profile fetched since may have named it).
     */
    public String getName() {
        return peer().getUserName();
    }

    /**
     * The name, or the user code when no name is known.
     */
    public String getDisplayName() {
        String name = getName();
        return TextUtils.isEmpty(name) ? userCode : name;
    }

    public String getAvatarUrl() {
        return peer().getAvatarUrl();
    }

    private ChatContact peer() {
        ChatContact stored = messageDao.findContact(userCode);
        return stored == null ? contact : stored;
    }

    /**
     * Keeps the peer's name and, where given, head image in the stored contact and tells the
     * screens (UserProfileEvent); under MessageDispatcher's lock, which counts unread messages in
     * the same row.
     */
    public void keepPeer(String name, String avatarUrl) {
        synchronized (MessageDispatcher.getInstance()) {
            ChatContact stored = messageDao.findContact(userCode);
            if (stored == null || TextUtils.isEmpty(name)) {
                return;
            }
            stored.setUserName(name);
            if (avatarUrl != null) {
                stored.setAvatarUrl(avatarUrl);
            }
            messageDao.saveContact(stored);
        }
        EventBus.getDefault().post(new UserProfileEvent());
    }

    /**
     * For a peer the app does not know yet: keeps the name and head image of the user's profile
     * on the server.
     */
    public void fetchPeer() {
        UserApi.fetchUserProfile(App.getCurrentUser().getSessionid(), userCode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == MessageCodes.SUCCEED) {
                    NearUserBean profile = JSON.parseObject(result.getResult(), NearUserBean.class);
                    keepPeer(profile.getNickname(), profile.getHeadimage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The current user as a contact.
     */
    public ChatContact getSelf() {
        ChatContact self = new ChatContact();
        if (App.getCurrentUser() != null) {
            self.setUserCode(App.getCurrentUser().getUsercode());
            self.setUserName(App.getCurrentUser().getNickname());
            self.setGender(App.getCurrentUser().getGender());
            self.setAvatarUrl(AddressUtil.getHeadImageUrl());
        }
        return self;
    }

    /**
     * The newest stored message as a chat row, or null when none is stored.
     */
    public MessageItem getLastMessage() {
        List<k.ChatMessage> messages = messageDao.getMessages(userCode);
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        return MessageItemFactory.create(new ChatMessage(userCode, messages.get(messages.size() - 1)));
    }

    public long getUpdateTime() {
        List<k.ChatMessage> messages = messageDao.getMessages(userCode);
        if (messages == null || messages.isEmpty()) {
            return 0;
        }
        return messages.get(messages.size() - 1).getTime();
    }

    /**
     * Messages received since the conversation was last opened.
     */
    public int getUnread() {
        ChatContact stored = messageDao.findContact(userCode);
        return stored == null ? 0 : stored.getUnread();
    }

    public void clearUnread() {
        synchronized (MessageDispatcher.getInstance()) {
            ChatContact stored = messageDao.findContact(userCode);
            if (stored != null && stored.getUnread() != 0) {
                stored.setUnread(0);
                messageDao.saveContact(stored);
            }
        }
    }

    /**
     * True while the chat connection is signed in, so messages can be sent.
     */
    public boolean isActive() {
        return AppDataManager.getInstance().isImReady();
    }

    /**
     * Starts the chat sign-in; AuthStatusEvent reports when it is done.
     */
    public void activate() {
        ServiceStarter.startImLogin(1);
    }

    public boolean isBlocked() {
        return contact.isBlocked();
    }

    /**
     * Stores whether the user blocked this peer; MessageDao.isFiltered reads it.
     */
    public void setBlocked(boolean blocked) {
        contact.setBlocked(blocked);
        synchronized (MessageDispatcher.getInstance()) {
            ChatContact stored = messageDao.findContact(userCode);
            if (stored != null) {
                stored.setBlocked(blocked);
                messageDao.saveContact(stored);
            } else {
                messageDao.saveContact(contact);
            }
        }
    }

    /**
     * Stores the message and sends its JSON as a chat stanza to the peer. A message that cannot
     * be sent is stored as failed. Without stream management no ack comes back, so a message the
     * connection took is marked as sent at once.
     */
    public void addMessage(ChatMessage message) {
        if (messageDao.findContact(userCode) == null) {
            messageDao.saveContact(contact);
        }
        messageDao.saveMessage(message.content);
        AbstractXMPPConnection connection = AppDataManager.getInstance().getCurrentConnection();
        try {
            if (connection == null || !connection.isAuthenticated()) {
                throw new IllegalStateException("chat is not signed in");
            }
            Message stanza = new Message(JidCreate.bareFrom(userCode + "@" + ServerConfig.XMPP_DOMAIN), Message.Type.chat);
            stanza.setStanzaId(message.content.getMessageId());
            stanza.setBody(JSON.toJSONString(message.content));
            connection.sendStanza(stanza);
            if (!(connection instanceof XMPPTCPConnection) || !((XMPPTCPConnection) connection).isSmEnabled()) {
                message.content.setStatus(MessageStatus.SendSucc.value());
                messageDao.saveMessage(message.content);
            }
        } catch (Exception ex) {
            LogUtil.e("send failed: " + ex.getMessage());
            message.content.setStatus(MessageStatus.SendFail.value());
            messageDao.saveMessage(message.content);
        }
    }
}
