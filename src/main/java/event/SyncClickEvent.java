package event;

/**
 * Asks the message list to sync from the server.
 */
public class SyncClickEvent {
}
