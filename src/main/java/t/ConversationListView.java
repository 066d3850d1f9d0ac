package t;

import java.util.List;

import k.ChatContact;
import model.ChatMessage;

/**
 * The conversation list as ConversationListPresenter drives it.
 */
public interface ConversationListView {

    void initView(List<ChatContact> contacts);

    void updateMessage(ChatMessage message);
}
