/*
 * Starts an xUtils GET that writes the response to a given file path and relays progress, success
 * and failure to a DownloadListener. Waiting, start, cancel and finish callbacks are left empty.
 */
package http;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import httpcallback.DownloadListener;

/**
 * Downloads a URL into a file through xUtils.
 */
public class FileDownloader {

    /**
     * listener is called without a null check, so it must be non-null; the returned handle lets
     * the caller cancel the download.
     */
    public Callback.Cancelable download(String url, String target, final DownloadListener<File> listener) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(target);
        // Keeps the file at exactly the target path instead of letting xUtils pick a name from the
        // response.
        params.setAutoRename(false);
        return x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                listener.onProgress(total, current);
            }

            @Override
            public void onSuccess(File result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HttpException carries a status code; any other error, such as a network
                // failure, reports 0 as DownloadListener documents.
                int errorNo = ex instanceof HttpException ? ((HttpException) ex).getCode() : 0;
                listener.onFailure(ex, errorNo, ex.getMessage());
            }

            // Cancelling reaches no listener method, so a cancelled download ends without
            // onFailure or onSuccess.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
