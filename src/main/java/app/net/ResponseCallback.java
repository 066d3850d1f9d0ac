package app.net;

/**
 * What a UserApi caller hears back from one request: the parsed answer, a failure, and the end
 * of the request (always last, after either of the others).
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(Throwable ex, boolean isOnCallback);

    void onFinished();
}
