package payment;

/**
 * What a payment screen sells: the gold membership (subscriptions), coins (one-time
 * purchases), or both.
 */
public enum PaymentType {
    gold,
    coins,
    gold_coins
}
