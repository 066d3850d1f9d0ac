package n;

import dao.MessageDao;
import k.ChatContact;
import model.Conversation;

/**
 * Builds the Conversation of a peer from its stored contact.
 */
public class ConversationFactory {

    /**
     * The conversation with userCode; with save set, a contact not stored yet is stored, so the
     * conversation shows in the list, and the peer's profile is fetched.
     */
    public static Conversation create(String userCode, boolean save) {
        MessageDao messageDao = new MessageDao();
        ChatContact contact = messageDao.findContact(userCode);
        if (contact == null) {
            contact = new ChatContact();
            contact.setUserCode(userCode);
            if (save) {
                messageDao.saveContact(contact);
                new Conversation(contact).fetchPeer();
            }
        }
        return new Conversation(contact);
    }

    public static Conversation fromUserCode(String userCode) {
        return create(userCode, false);
    }
}
