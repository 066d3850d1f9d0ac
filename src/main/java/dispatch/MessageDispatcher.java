package dispatch;

import java.util.Observable;

import c0.ImUnreadManager;
import dao.MessageDao;
import k.ChatContact;
import model.ChatMessage;

/**
 * Hands every new or changed chat message to the observing screens. A received message is
 * stored first and counts as unread in its conversation; a new sender's profile is fetched.
 */
public class MessageDispatcher extends Observable {
    private static final MessageDispatcher instance = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    /**
     * received is true for a message that came in from the chat server. Messages come in on
     * several threads at once; one at a time keeps the unread counts whole.
     */
    public synchronized void dispatch(ChatMessage message, boolean received) {
        if (received && message != null) {
            MessageDao messageDao = new MessageDao();
            ChatContact contact = messageDao.findContact(message.getPeerId());
            if (contact == null) {
                contact = new ChatContact();
                contact.setUserCode(message.getPeerId());
                message.getConversation().fetchPeer();
            }
            contact.setUnread(contact.getUnread() + 1);
            messageDao.saveContact(contact);
            messageDao.saveMessage(message.content);
            ImUnreadManager.getInstance().refreshUnread();
        }
        setChanged();
        notifyObservers(message);
    }
}
