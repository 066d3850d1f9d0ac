package event;

/**
 * Posted when the chat peer's profile changed.
 */
public class UserProfileEvent {
}
