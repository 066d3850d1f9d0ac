/*
 * Api options base whose clone returns copy(), leaving subclasses to define what is duplicated.
 */
package firebase.auth.api;

import com.google.android.gms.common.api.Api;

public abstract class AuthOptions implements Api.ApiOptions, Cloneable {
    boolean pending;

    public abstract AuthOptions copy();

    @Override
    public Object clone() {
        return copy();
    }
}
