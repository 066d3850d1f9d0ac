/*
 * Reauthenticates the current user with email and password, then checks that the account returned
 * is the one already signed in. Both strings are validated and packed with extraData into a zzdi
 * request at construction. When the task runs, the ResultCallback for its task source is created
 * before the service call is sent. processResult then builds the user from the inherited app and
 * account info and completes or fails the task.
 */
package firebase.auth.api;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth.zzdi;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

import listeners.UserUpdateListener;

final class EmailPasswordReauthOperation extends AuthOperation2<AuthResult, UserUpdateListener> {
    private final zzdi request;

    public EmailPasswordReauthOperation(String email, String password, String extraData) {
        super(2);
        // A null or empty email or password throws; extraData is not checked and may be null.
        Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        Preconditions.checkNotEmpty(password, "password cannot be null or empty");
        this.request = new zzdi(email, password, extraData);
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailPasswordWithData";
    }

    @Override
    public final void processResult() {
        zzn user = UserFactory.createUser(this.app, this.accountInfo);
        // The reauthenticated user has to be the one currently signed in
        if (this.currentUser.F0().equalsIgnoreCase(user.F0())) {
            this.listener.onUserUpdated(this.tokenResponse, user);
            succeed(new zzh(user));
        } else {
            fail(new Status(17024));
        }
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> createApiTask() {
        // The feature list is set only when neither useLegacyApi nor skipFeatures is true;
        // otherwise null is passed. Missing features are not auto-resolved in either case.
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false).setFeatures(!this.useLegacyApi && !this.skipFeatures ? new Feature[]{com.google.android.gms.internal.firebase_auth.t1_2.b} : null).run((client, taskSource) -> {
            this.resultCallback = new ResultCallback<>(this, taskSource);
            // Legacy mode goes through the deprecated service call
            if (this.useLegacyApi) {
                client.getService().reauthenticateWithEmailLegacy(this.request.z0(), this.request.A0(), this.callbacks);
            } else {
                client.getService().reauthenticateWithEmailPassword(this.request, this.callbacks);
            }
        }).build();
    }
}
