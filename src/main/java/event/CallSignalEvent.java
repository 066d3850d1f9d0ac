package event;

import android.core.compat.bean.SignalingBean;

/**
 * A call signal that arrived over chat.
 */
public class CallSignalEvent {
    private SignalingBean signal;

    public CallSignalEvent(SignalingBean signal) {
        this.signal = signal;
    }

    public SignalingBean getSignal() {
        return signal;
    }
}
