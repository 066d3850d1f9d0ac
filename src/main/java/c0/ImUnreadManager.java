package c0;

import java.util.List;

import dao.MessageDao;
import event.RefreshRedPointEvent;
import k.ChatContact;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the number of unread chat messages over all conversations.
 */
public class ImUnreadManager {
    private static final ImUnreadManager instance = new ImUnreadManager();
    private int unreadCount;

    public static ImUnreadManager getInstance() {
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Counts again from the stored contacts and, when the number changed, asks the badges to
     * refresh.
     */
    public void refreshUnread() {
        int count = 0;
        List<ChatContact> contacts = new MessageDao().getContacts();
        if (contacts != null) {
            for (ChatContact contact : contacts) {
                count += contact.getUnread();
            }
        }
        if (count != unreadCount) {
            unreadCount = count;
            EventBus.getDefault().post(new RefreshRedPointEvent());
        }
    }
}
