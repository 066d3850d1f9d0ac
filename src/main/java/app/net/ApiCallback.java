package app.net;

import android.core.compat.bean.ResponseBean;

import org.xutils.common.Callback;

/**
 * Adapts a caller's ResponseCallback to xUtils. The type argument is concrete on purpose: xUtils
 * reads it from this class to know it must parse the body into a ResponseBean.
 */
public class ApiCallback implements Callback.CommonCallback<ResponseBean> {
    private final ResponseCallback<ResponseBean> callback;

    public ApiCallback(ResponseCallback<ResponseBean> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseBean result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        callback.onError(ex, isOnCallback);
    }

    // A cancelled request reports nothing but its end, which xUtils signals through onFinished.
    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        callback.onFinished();
    }
}
