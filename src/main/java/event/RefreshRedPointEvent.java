package event;

/**
 * Asks the unread badges to refresh.
 */
public class RefreshRedPointEvent {
}
