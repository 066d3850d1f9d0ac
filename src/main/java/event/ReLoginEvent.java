package event;

/**
 * Asks for a silent sign-in again because the session is no longer valid.
 */
public class ReLoginEvent {
}
