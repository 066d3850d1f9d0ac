/*
 * Remote auth service interface in which each method takes a request object or plain values plus
 * an AuthCallbacks and returns nothing, so results come back through the callbacks passed in.
 * Deprecated methods take raw strings and credentials instead of request objects. The
 * reauthentication operations choose between a request-based method and its deprecated counterpart
 * depending on their useLegacyApi flag.
 */
package firebase.auth.api;

import android.os.IInterface;

import com.google.android.gms.internal.firebase_auth.zzbw;
import com.google.android.gms.internal.firebase_auth.zzca;
import com.google.android.gms.internal.firebase_auth.zzci;
import com.google.android.gms.internal.firebase_auth.zzck;
import com.google.android.gms.internal.firebase_auth.zzcm;
import com.google.android.gms.internal.firebase_auth.zzco;
import com.google.android.gms.internal.firebase_auth.zzcq;
import com.google.android.gms.internal.firebase_auth.zzcw;
import com.google.android.gms.internal.firebase_auth.zzcy;
import com.google.android.gms.internal.firebase_auth.zzdc;
import com.google.android.gms.internal.firebase_auth.zzde;
import com.google.android.gms.internal.firebase_auth.zzdi;
import com.google.android.gms.internal.firebase_auth.zzdk;
import com.google.android.gms.internal.firebase_auth.zzdm;
import com.google.android.gms.internal.firebase_auth.zzdy;
import com.google.android.gms.internal.firebase_auth.zzfj;
import com.google.android.gms.internal.firebase_auth.zzfq;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;

public interface AuthService extends IInterface {
    /**
     * Used by EmailLinkReauthOperation when it is not in legacy mode; its legacy path uses
     * signInWithEmailCredentialLegacy instead.
     */
    void reauthenticateWithEmailLink(zzdk request, AuthCallbacks callbacks);

    void createUserWithEmail(zzci request, AuthCallbacks callbacks);

    void deleteAccount(zzck request, AuthCallbacks callbacks);

    void getAccountInfo(zzbw request, AuthCallbacks callbacks);

    void linkWithCredential(zzcm request, AuthCallbacks callbacks);

    /**
     * Non-legacy path of EmailPasswordReauthOperation, paired with reauthenticateWithEmailLegacy.
     */
    void reauthenticateWithEmailPassword(zzdi request, AuthCallbacks callbacks);

    /**
     * Non-legacy path of PhoneReauthOperation, paired with reauthenticateWithPhoneLegacy.
     */
    void reauthenticateWithPhone(zzdm request, AuthCallbacks callbacks);

    void signInAnonymously(zzcy request, AuthCallbacks callbacks);

    void signInWithCredentialA(zzcw request, AuthCallbacks callbacks);

    void signInWithCredentialB(zzca request, AuthCallbacks callbacks);

    void signInWithCredentialC(zzdy request, AuthCallbacks callbacks);

    void signInWithCredentialD(zzdc request, AuthCallbacks callbacks);

    void signInWithGoogle(zzcq request, AuthCallbacks callbacks);

    void signInWithToken(zzco request, AuthCallbacks callbacks);

    void verifyPhoneNumber(zzde request, AuthCallbacks callbacks);

    @Deprecated
    void fetchProvidersLegacy(String email, AuthCallbacks callbacks);

    @Deprecated
    void reauthenticateWithEmailLegacy(String email, String password, AuthCallbacks callbacks);

    @Deprecated
    void reauthenticateWithPhoneLegacy(PhoneAuthCredential phoneAuthCredential, AuthCallbacks callbacks);

    @Deprecated
    void sendPasswordResetLegacy(String email, AuthCallbacks callbacks);

    @Deprecated
    void sendSignInLinkLegacy(String email, AuthCallbacks callbacks);

    @Deprecated
    void sendSignInLinkLegacy2(String email, ActionCodeSettings actionCodeSettings, AuthCallbacks callbacks);

    /**
     * EmailLinkReauthOperation reaches this method in legacy mode with an EmailAuthCredential
     * obtained from its zzdk request, and its result still goes through that operation's same-user
     * check.
     */
    @Deprecated
    void signInWithEmailCredentialLegacy(EmailAuthCredential emailAuthCredential, AuthCallbacks callbacks);

    @Deprecated
    void signInWithEmailLinkLegacy(String email, String link, String data, AuthCallbacks callbacks);

    @Deprecated
    void signInWithEmailPasswordLegacy(String email, String password, AuthCallbacks callbacks);

    @Deprecated
    void signInWithPhoneLegacy(String token, PhoneAuthCredential phoneAuthCredential, AuthCallbacks callbacks);

    @Deprecated
    void signOutLegacy(AuthCallbacks callbacks);

    @Deprecated
    void updatePasswordLegacy(String token, zzfq request, AuthCallbacks callbacks);

    @Deprecated
    void updatePasswordUserLegacy(zzfq request, AuthCallbacks callbacks);

    @Deprecated
    void updateProfileLegacy(String token, UserProfileChangeRequest userProfileChangeRequest, AuthCallbacks callbacks);

    @Deprecated
    void verifyCustomToken(zzfj request, AuthCallbacks callbacks);
}
