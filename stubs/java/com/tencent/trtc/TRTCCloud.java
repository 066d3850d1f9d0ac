// Stand-in for the Tencent TRTC video-call SDK, which is not served (native code and Tencent's
// servers). It keeps the room state the call screens drive: entering a room reports onEnterRoom to
// the listener, leaving reports onExitRoom; local audio, preview and remote views are recorded
// (the preview view shows the local camera side as a plain dark surface). No remote user ever
// joins, so no audio or video of a peer arrives.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final TXBeautyManager beautyManager = new TXBeautyManager();

    private final TXDeviceManager deviceManager = new TXDeviceManager();

    private TRTCCloudListener listener;

    private TRTCCloudDef.TRTCParams roomParams;

    private TRTCCloudDef.TRTCVideoEncParam encoderParam;

    private TXCloudVideoView localView;

    private boolean localAudio;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomParams = params;
        final long start = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
                }
            }
        });
    }

    public void exitRoom() {
        boolean wasInRoom = roomParams != null;
        roomParams = null;
        localAudio = false;
        if (wasInRoom) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onExitRoom(0);
                    }
                }
            });
        }
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localView = view;
        deviceManager.switchCamera(frontCamera);
        if (view != null) {
            view.setBackgroundColor(Color.DKGRAY);
        }
    }

    public void stopLocalPreview() {
        if (localView != null) {
            localView.setBackgroundColor(Color.TRANSPARENT);
        }
        localView = null;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encoderParam = param;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
