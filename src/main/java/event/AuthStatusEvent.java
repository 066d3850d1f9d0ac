package event;

import auth.AuthResult2;

/**
 * Posted when the chat sign-in state changes.
 */
public class AuthStatusEvent {
    private AuthResult2 status;

    public AuthStatusEvent(AuthResult2 status) {
        this.status = status;
    }

    public AuthResult2 getStatus() {
        return status;
    }
}
