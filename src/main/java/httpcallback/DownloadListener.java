package httpcallback;

/**
 * Hears how a download goes. Every method does nothing here; override the ones you need.
 */
public class DownloadListener<T> {

    /**
     * errorNo is the HTTP status when the server refused, otherwise 0.
     */
    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
    }

    public void onProgress(long total, long current) {
    }

    public void onSuccess(T result) {
    }
}
