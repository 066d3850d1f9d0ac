/*
 * Callbacks a chat screen implements for its presenter and input. initMessage takes k.ChatMessage,
 * while the other message methods take model.ChatMessage, which is a separate type with the same
 * simple name.
 */
package view;

import java.util.List;

import model.ChatMessage;

/**
 * The chat screen as ChatPresenter and ChatInput drive it.
 */
public interface ChatView {

    void initMessage(List<k.ChatMessage> messages);

    void NewMessage(ChatMessage message);

    void onSendMessageSuccess(ChatMessage message);

    void showPayment();

    void startSendVoice();

    void endSendVoice();

    void showCancel();

    void sendText();

    void sendPhoto();

    void sendVideo();

    void sendGift();

    void sendCall();
}
