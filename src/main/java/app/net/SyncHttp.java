package app.net;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Blocking requests for the background services; the result class names the parser
 * (ResponseBean carries its own).
 */
public class SyncHttp {
    // POST: the callers that send a JSON body use this one.
    public static <T> T requestSync(RequestParams params, Class<T> resultType) throws Throwable {
        return x.http().postSync(params, resultType);
    }

    public static <T> T fetchSync(RequestParams params, Class<T> resultType) throws Throwable {
        return x.http().getSync(params, resultType);
    }
}
