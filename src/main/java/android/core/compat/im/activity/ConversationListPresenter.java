/*
 * Connects MessageDispatcher to a ConversationListView: loadConversations reads every contact from
 * MessageDao and passes the list to initView. While the presenter is registered, each dispatched
 * message goes to updateMessage, with no filtering.
 */
package android.core.compat.im.activity;

import dispatch.MessageDispatcher;

import k.ChatContact;

import t.ConversationListView;

import dao.MessageDao;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息列表展示
 */
public class ConversationListPresenter implements Observer {

    private ConversationListView listView;
    private MessageDao messageDao = new MessageDao();

    public ConversationListPresenter(ConversationListView listView) {
        // Registers in the constructor; unregisterObservers ends it when the list's screen goes.
        MessageDispatcher.getInstance().addObserver(this);

        this.listView = listView;
    }

    public void unregisterObservers() {
        MessageDispatcher.getInstance().deleteObserver(this);
    }

    public void loadConversations() {
        List<ChatContact> list = messageDao.getContacts();
        // The list may be null or empty; it is passed on unchanged.
        listView.initView(list);
    }

    @Override
    public void update(Observable o, Object data) {
        if (o instanceof MessageDispatcher) {
            final model.ChatMessage message = (model.ChatMessage) data;
            // The message is passed on even if null.
            listView.updateMessage(message);
        }

    }


}
