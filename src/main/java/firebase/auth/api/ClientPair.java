/*
 * Immutable holder pairing two GoogleApi clients of one options type with a StringMatcher; the
 * fields are set once and are not null-checked.
 */
package firebase.auth.api;

import com.google.android.gms.common.api.GoogleApi;

final class ClientPair<O extends AuthOptions> {
    public final StringMatcher handler;
    public final GoogleApi<O> primary;
    public final GoogleApi<O> secondary;

    public ClientPair(GoogleApi<O> primary, GoogleApi<O> secondary, StringMatcher handler) {
        this.primary = primary;
        this.secondary = secondary;
        this.handler = handler;
    }
}
