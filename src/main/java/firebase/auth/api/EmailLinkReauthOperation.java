/*
 * Reauthenticates the current user with an email link credential and accepts the result only if it
 * belongs to that same user. The constructor wraps the credential in a zzdk request. createApiTask
 * builds the Google Play services call, which first binds a ResultCallback to the task source and
 * then sends the request through the request-based or the deprecated service method. processResult
 * later turns the inherited account and token state into a user and compares it with the current
 * user. It then either notifies the listener and succeeds, or fails with status 17024.
 */
package firebase.auth.api;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth.zzdk;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

import listeners.UserUpdateListener;

final class EmailLinkReauthOperation extends AuthOperation2<AuthResult, UserUpdateListener> {
    private final zzdk request;

    public EmailLinkReauthOperation(EmailAuthCredential emailAuthCredential) {
        super(2);
        // A null credential throws here, before any request is built.
        Preconditions.checkNotNull(emailAuthCredential, "credential cannot be null or empty");
        this.request = new zzdk(emailAuthCredential);
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }

    @Override
    public final void processResult() {
        zzn user = UserFactory.createUser(this.app, this.accountInfo);
        // The reauthenticated user has to be the one currently signed in
        if (this.currentUser.F0().equalsIgnoreCase(user.F0())) {
            this.listener.onUserUpdated(this.tokenResponse, user);
            succeed(new zzh(user));
        } else {
            // On a mismatch the listener is not told and the task fails.
            fail(new Status(17024));
        }
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> createApiTask() {
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false).setFeatures(!this.useLegacyApi && !this.skipFeatures ? new Feature[]{com.google.android.gms.internal.firebase_auth.t1_2.b} : null).run((client, taskSource) -> {
            this.resultCallback = new ResultCallback<>(this, taskSource);
            // Legacy mode goes through the deprecated service call
            if (this.useLegacyApi) {
                client.getService().signInWithEmailCredentialLegacy(this.request.z0(), this.callbacks);
            } else {
                client.getService().reauthenticateWithEmailLink(this.request, this.callbacks);
            }
        }).build();
    }
}
