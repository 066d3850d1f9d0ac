package event;

/**
 * Posted when the coin balance of the current user changed.
 */
public class CoinsUpdatedEvent {
}
