/*
 * Receives incoming Binder transactions for the interface descriptor passed up in the constructor
 * and turns each one into a call on the AuthCallbacks methods, which concrete subclasses
 * implement. The transaction code picks the callback. Typed arguments are read from the incoming
 * parcel by passing each type's CREATOR, and string arguments come from readString. No case writes
 * to the reply parcel. Codes outside 1 to 15 are reported as unhandled by returning false.
 */
package firebase.auth.api;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzec;
import com.google.android.gms.internal.firebase_auth.zzee;
import com.google.android.gms.internal.firebase_auth.zzeh;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzex;
import com.google.android.gms.internal.firebase_auth.zzfe;
import com.google.firebase.auth.PhoneAuthCredential;

/**
 * Abstract, so a subclass has to implement all fifteen AuthCallbacks methods, while the final
 * dispatch method keeps the code-to-callback table fixed.
 */
public abstract class AuthCallbackStub extends com.google.android.gms.internal.firebase_auth.a_2 implements AuthCallbacks {
    public AuthCallbackStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }

    // Dispatches an incoming transaction code to the matching callback
    @Override
    protected final boolean b(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onUserResult(com.google.android.gms.internal.firebase_auth.f1_2.a(data, zzex.CREATOR));
                return true;
            case 2:
                // Both values come from one parcel, so they are read in the order the sender wrote
                // them, the zzex first and then the zzer; swapping the reads would misparse both.
                onUserResultWithCredential(com.google.android.gms.internal.firebase_auth.f1_2.a(data, zzex.CREATOR), com.google.android.gms.internal.firebase_auth.f1_2.a(data, zzer.CREATOR));
                return true;
            case 3:
                onVerificationResponse(com.google.android.gms.internal.firebase_auth.f1_2.a(data, zzeh.CREATOR));
                return true;
            case 4:
                onProfile(com.google.android.gms.internal.firebase_auth.f1_2.a(data, zzfe.CREATOR));
                return true;
            case 5:
                onStatus(com.google.android.gms.internal.firebase_auth.f1_2.a(data, Status.CREATOR));
                return true;
            case 6:
                // Codes 6, 7 and 13 carry no payload, so nothing is read from data.
                onLoaded();
                return true;
            case 7:
                onSuccessNoResult();
                return true;
            case 8:
                onVerificationId(data.readString());
                return true;
            case 9:
                onLink(data.readString());
                return true;
            case 10:
                onPhoneCredential(com.google.android.gms.internal.firebase_auth.f1_2.a(data, PhoneAuthCredential.CREATOR));
                return true;
            case 11:
                onEmailSent(data.readString());
                return true;
            case 12:
                // Same ordering rule as code 2: the Status first, then the PhoneAuthCredential.
                onStatusWithCredential(com.google.android.gms.internal.firebase_auth.f1_2.a(data, Status.CREATOR), com.google.android.gms.internal.firebase_auth.f1_2.a(data, PhoneAuthCredential.CREATOR));
                return true;
            case 13:
                onSuccess();
                return true;
            case 14:
                onAccountInfo(com.google.android.gms.internal.firebase_auth.f1_2.a(data, zzec.CREATOR));
                return true;
            case 15:
                onUserData(com.google.android.gms.internal.firebase_auth.f1_2.a(data, zzee.CREATOR));
                return true;
            default:
                // False tells the caller that this stub did not handle the transaction.
                return false;
        }
    }
}
