package auth;

/**
 * State of the chat sign-in, carried by AuthStatusEvent.
 */
public enum AuthState {
    START,
    SUCCESS,
    CONFLICT
}
