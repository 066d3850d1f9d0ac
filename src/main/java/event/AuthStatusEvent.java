package event;

import auth.AuthState;

/**
 * Posted when the chat sign-in state changes.
 */
public class AuthStatusEvent {
    private AuthState status;

    public AuthStatusEvent(AuthState status) {
        this.status = status;
    }

    public AuthState getStatus() {
        return status;
    }
}
