/*
 * Handles one chat screen for the user code it is given: it gets the conversation from
 * ConversationFactory and activates it, loads stored messages from MessageDao into the view, and
 * sends outgoing messages. A send first marks the message Sending and dispatches it through
 * MessageDispatcher. Image and video messages are uploaded first and added to the conversation
 * only after a successful upload. Plain messages are added at once. Between registerObservers and
 * unregisterObservers the presenter observes MessageDispatcher and AckDispatcher and passes each
 * message that belongs to this chat on to the view.
 */
package android.core.compat.im.activity;

import android.core.compat.app.App;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.im.MessageResultBean;
import android.core.compat.service.ServiceStarter;
import android.text.TextUtils;

import app.util.AppPrefs;
import app.util.StringUtils;

import app.common.MessageCodes;

import com.alibaba.fastjson.JSON;

import app.net.ApiCallback2;
import app.net.UserApi;

import constant.MessageStatus;
import constant.MessageType;

import k.ChatMessage;

import model.Conversation;

import n.ConversationFactory;

import dispatch.AckDispatcher;
import dispatch.MessageDispatcher;

import view.ChatView;

import dao.MessageDao;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天页面的消息处理
 */
public class ChatPresenter implements Observer {

    /**
     * The other party's user code; it picks the conversation and also filters the messages that
     * update passes to the view.
     */
    private String userCode;
    private Conversation conversation;
    private ChatView chatView;
    /**
     * Set by the first send that gets past the failure and payment checks and never reset, so
     * startAddContact runs at most once per presenter.
     */
    private boolean serviceStarted = false;
    private MessageDao messageDao = new MessageDao();
    public ChatPresenter(ChatView chatView, String userCode) {
        this.chatView = chatView;
        this.userCode = userCode;
        // Activation happens here and again in resumeConversation; both only act when isActive
        // returns false.
        this.conversation = ConversationFactory.create(userCode, true);
        if (!conversation.isActive()) {
            conversation.activate();
        }
    }

    /**
     * A null or empty list returns without calling initMessage; registerObservers calls this, so
     * history reloads on each registration.
     */
    public void loadHistory() {
        List<ChatMessage> list = messageDao.getMessages(userCode);
        if (list == null || list.size() == 0)
        {
            return;
        }
        chatView.initMessage(list);
    }

    public void resumeConversation() {
        if (!conversation.isActive()) {
            conversation.activate();
        }
    }

    public Conversation getConversation() {
        return this.conversation;
    }

    public boolean isConversationActive() {
        return this.conversation.isActive();
    }

    public void clearUnread() {
        this.conversation.clearUnread();
    }

    /**
     * Deletes from the dao only; the view is not told here.
     */
    public void removeMessage(String messageId) {
        messageDao.deleteMessage(messageId);
    }

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendMessage(final model.ChatMessage message) {
        // 判断发送消息发送状态
        if (App.getCurrentUser() == null || (message.getType() == MessageType.Image.value() && TextUtils.isEmpty(message.content.getImageUrl()))
                || (message.getType() == MessageType.Video.value() && TextUtils.isEmpty(message.content.getVideoUrl()))) {
            // No logged-in user, or an image or video message with an empty URL: the message is
            // marked failed and dispatched so the view shows it, and the payment check and upload
            // are both skipped.
            message.content.setStatus(MessageStatus.SendFail.value());
            MessageDispatcher.getInstance().dispatch(message, false);
            return;
        }

        // Users whose gold flag is not 1 spend a free use keyed by the conversation's user code;
        // when none is left the payment screen is shown and nothing is dispatched. Invalid
        // messages returned above never reach this check and spend no free use.
        if (App.getCurrentUser().getIsgold() != 1 && !AppPrefs.consumeFreeUse(message.getConversation().getUserCode())) {
            chatView.showPayment();
            return;
        }

        // 更新消息同步状态
        message.content.setStatus(MessageStatus.Sending.value());
        // Observers, this presenter included, see the Sending state before any upload result
        // arrives.
        MessageDispatcher.getInstance().dispatch(message, false);
        // 必须先上传图片之后在添加记录
        if (message.getType() == MessageType.Video.value() && !StringUtils.isEmpty(message.content.getImageUrl())) {
            // Taken only when the image URL is not empty; a video with an empty image URL falls
            // through to the plain branch below. On success the server's icon and source URLs
            // replace both URLs, and the body becomes the source URL.
            UserApi.uploadMessageVideo(message.content.getImageUrl(), message.content.getVideoUrl(),
                    new ApiCallback2<ResponseBean>() {
                        @Override
                        public void onSuccess(ResponseBean result) {
                            // The message joins the conversation only on SUCCEED; any other status
                            // marks it failed.
                            if (result.getStatus() == MessageCodes.SUCCEED) {
                                MessageResultBean model = JSON.parseObject(result.getResult(), MessageResultBean.class);
                                message.content.setImageUrl(model.getIconurl());
                                message.content.setVideoUrl(model.getSoureurl());
                                message.content.setBody(model.getSoureurl());
                                conversation.addMessage(message);
                            } else {
                                message.content.setStatus(MessageStatus.SendFail.value());
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            message.content.setStatus(MessageStatus.SendFail.value());

                        }

                        @Override
                        public void onFinished() {
                            // Runs after both success and error, so the final status (failed, or
                            // whatever the success path left) is dispatched once more.
                            MessageDispatcher.getInstance().dispatch(message, false);
                        }
                    });

        } else if (message.getType() == MessageType.Image.value() && !StringUtils.isEmpty(message.content.getImageUrl())) {
            // For images the result string itself is the uploaded URL, used for both the image URL
            // and the body.
            UserApi.uploadMessageImage(message.content.getImageUrl(), new ApiCallback2<ResponseBean>() {
                @Override
                public void onSuccess(ResponseBean result) {
                    if (result.getStatus() == MessageCodes.SUCCEED) {
                        message.content.setImageUrl(result.getResult());
                        message.content.setBody(result.getResult());
                        conversation.addMessage(message);
                    } else {
                        message.content.setStatus(MessageStatus.SendFail.value());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    message.content.setStatus(MessageStatus.SendFail.value());
                }

                @Override
                public void onFinished() {
                    MessageDispatcher.getInstance().dispatch(message, false);
                }
            });
        } else {
            // Non-upload messages are added at once and dispatched again with the Sending status
            // set above.
            this.conversation.addMessage(message);
            MessageDispatcher.getInstance().dispatch(message, false);
        }

        // Runs on the first send that passes the checks, even if that message's upload later
        // fails.
        if (!serviceStarted) {
            serviceStarted = true;

            ServiceStarter.startAddContact(getConversation().getUserCode(), getConversation().getDisplayName());
        }

        // Called as soon as the branch above returns, while an upload may still be running.
        this.chatView.onSendMessageSuccess(message);
    }

    public void registerObservers() {
        MessageDispatcher.getInstance().addObserver(this);
        AckDispatcher.getInstance().addObserver(this);

        loadHistory();
    }

    public void unregisterObservers() {
        MessageDispatcher.getInstance().deleteObserver(this);
        AckDispatcher.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object data) {
        // Both dispatchers are expected to deliver a model.ChatMessage; the data is cast without a
        // type check.
        if (o instanceof MessageDispatcher
                || o instanceof AckDispatcher) {

            final model.ChatMessage message = (model.ChatMessage) data;

            if (message == null || App.getCurrentUser() == null)
                return;
            // A message passes if its user code is this chat's user or the current user's own
            // code: chatting with "u2" as "u1", codes "u2" and "u1" reach the view, while "u3" is
            // dropped.
            if (!(userCode.equals(message.getUserCode()) || App.getCurrentUser().getUsercode().equals(message.getUserCode())))
                return;


            chatView.NewMessage(message);
        }
    }
}
