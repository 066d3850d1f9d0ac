package app.net;

/**
 * Base of the anonymous callbacks screens hand to UserApi.
 */
public abstract class ApiCallback2<T> implements ResponseCallback<T> {
}
