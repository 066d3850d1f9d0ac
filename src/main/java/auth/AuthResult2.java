package auth;

/**
 * State of the chat sign-in, carried by AuthStatusEvent.
 */
public enum AuthResult2 {
    START,
    SUCCESS,
    CONFLICT
}
