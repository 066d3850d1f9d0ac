package dispatch;

import java.util.Observable;

import dao.MessageDao;
import model.ChatMessage;

/**
 * Hands the server's acknowledgement of a sent message to the observing screens, after storing
 * the message's new state.
 */
public class AckDispatcher extends Observable {
    private static final AckDispatcher instance = new AckDispatcher();

    public static AckDispatcher getInstance() {
        return instance;
    }

    public void dispatch(ChatMessage message) {
        if (message != null) {
            new MessageDao().saveMessage(message.content);
        }
        setChanged();
        notifyObservers(message);
    }
}
