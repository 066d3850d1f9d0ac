/*
 * Callback set through which an auth service answers; AuthCallbackStub maps transaction codes 1 to
 * 15 onto these methods, so each method here corresponds to exactly one code there.
 */
package firebase.auth.api;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzec;
import com.google.android.gms.internal.firebase_auth.zzee;
import com.google.android.gms.internal.firebase_auth.zzeh;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzex;
import com.google.android.gms.internal.firebase_auth.zzfe;
import com.google.firebase.auth.PhoneAuthCredential;

public interface AuthCallbacks extends IInterface {
    void onAccountInfo(zzec accountInfo);

    void onEmailSent(String email);

    void onLink(String link);

    void onLoaded();

    void onPhoneCredential(PhoneAuthCredential phoneAuthCredential);

    void onProfile(zzfe profile);

    void onStatus(Status status);

    /**
     * Code 12, where the status and the credential arrive together in one transaction.
     */
    void onStatusWithCredential(Status status, PhoneAuthCredential phoneAuthCredential);

    void onSuccess();

    void onSuccessNoResult();

    void onUserData(zzee userData);

    void onUserResult(zzex userResult);

    /**
     * Code 2, which receives both results from one transaction, the user result first.
     */
    void onUserResultWithCredential(zzex userResult, zzer credentialResult);

    void onVerificationId(String verificationId);

    void onVerificationResponse(zzeh verificationResponse);
}
