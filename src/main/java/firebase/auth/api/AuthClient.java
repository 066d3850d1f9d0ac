/*
 * Api.Client that exposes the AuthService the operations call.
 */
package firebase.auth.api;

import com.google.android.gms.common.api.Api;

public interface AuthClient extends Api.Client {
    AuthService getService();
}
