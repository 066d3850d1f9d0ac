/*
 * Reauthenticates the current user with a phone credential and keeps the result only when it names
 * the same user as before. The constructor turns the credential into a zzdm request together with
 * extraData. createApiTask returns a call that, once run by the client, records a ResultCallback
 * for the task source and then calls reauthenticateWithPhone, or its deprecated counterpart in
 * legacy mode. processResult compares the new user with currentUser case-insensitively. A match
 * updates the listener with the token response and completes with a zzh wrapping the user.
 */
package firebase.auth.api;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth.zzdm;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

import listeners.UserUpdateListener;

final class PhoneReauthOperation extends AuthOperation2<AuthResult, UserUpdateListener> {
    private final zzdm request;

    public PhoneReauthOperation(PhoneAuthCredential phoneAuthCredential, String extraData) {
        super(2);
        // Only a null credential is rejected here; extraData is passed through unchecked.
        Preconditions.checkNotNull(phoneAuthCredential, "credential cannot be null");
        this.request = new zzdm(phoneAuthCredential.D0(false), extraData);
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithPhoneCredentialWithData";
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
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false).setFeatures(!this.useLegacyApi && !this.skipFeatures ? new Feature[]{com.google.android.gms.internal.firebase_auth.t1_2.b} : null).run((client, taskSource) -> {
            this.resultCallback = new ResultCallback<>(this, taskSource);
            // Legacy mode goes through the deprecated service call
            if (this.useLegacyApi) {
                client.getService().reauthenticateWithPhoneLegacy(this.request.z0(), this.callbacks);
            } else {
                client.getService().reauthenticateWithPhone(this.request, this.callbacks);
            }
        }).build();
    }
}
