package firebase.auth.api;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;

/**
 * Adds nothing to GoogleApi. It only hands the given StatusExceptionMapper to the parent constructor.
 */
public final class AuthApiClient<O extends Api.ApiOptions> extends GoogleApi<O> {
    public AuthApiClient(Context context, Api<O> api, O options, StatusExceptionMapper exceptionMapper) {
        super(context, api, options, exceptionMapper);
    }
}
