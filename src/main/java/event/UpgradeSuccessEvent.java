package event;

/**
 * Posted when the current user became gold.
 */
public class UpgradeSuccessEvent {
}
