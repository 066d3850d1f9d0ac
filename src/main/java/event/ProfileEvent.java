package event;

/**
 * Posted when the current user's profile was reloaded from the server.
 */
public class ProfileEvent {
}
