package event;

/**
 * Posted after a coins purchase was verified.
 */
public class CoinsPurchasedEvent {
}
