// Stand-in for the Tencent TRTC video-call SDK, which is not served (native code and Tencent's
// servers). It keeps the room state the call screens drive: entering a room reports onEnterRoom to
// the listener, leaving reports onExitRoom; local audio, preview and remote views are recorded
// (the preview view shows the local camera side as a plain dark surface, its description naming
// the camera). The other member of a call is on another device behind Tencent's servers: here that
// side is played through the static remoteUser* methods (joining with audio, turning video on or
// off, leaving), which report to the listener of the instance in that room as the SDK does.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final TXBeautyManager beautyManager = new TXBeautyManager();

    /** Remote users present in each room, by room id. */
    private static final Map<Integer, List<String>> remoteUsers = new HashMap<>();

    private final TXDeviceManager deviceManager = new TXDeviceManager() {
        @Override
        public int switchCamera(boolean frontCamera) {
            showCamera(frontCamera);
            return super.switchCamera(frontCamera);
        }
    };

    private TRTCCloudListener listener;

    private TRTCCloudDef.TRTCParams roomParams;

    private TRTCCloudDef.TRTCVideoEncParam encoderParam;

    private TXCloudVideoView localView;

    private TXCloudVideoView remoteView;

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
        // Users already in the room are reported once this user is in.
        synchronized (TRTCCloud.class) {
            List<String> present = remoteUsers.get(params.roomId);
            if (present != null) {
                for (String userId : present) {
                    report(params.roomId, userId, true, null);
                }
            }
        }
    }

    /** A remote user enters the room and publishes audio. */
    public static synchronized void remoteUserEnterRoom(int roomId, String userId) {
        List<String> present = remoteUsers.get(roomId);
        if (present == null) {
            present = new ArrayList<>();
            remoteUsers.put(roomId, present);
        }
        present.add(userId);
        report(roomId, userId, true, null);
    }

    /** A remote user in the room turns video on or off. */
    public static synchronized void remoteUserVideo(int roomId, String userId, boolean available) {
        report(roomId, userId, null, available);
    }

    /** A remote user leaves the room: video and audio stop. */
    public static synchronized void remoteUserLeaveRoom(int roomId, String userId) {
        List<String> present = remoteUsers.get(roomId);
        if (present != null) {
            present.remove(userId);
        }
        report(roomId, userId, false, false);
    }

    /** Posts audio/video availability (null: unchanged) to the listener of the instance in that room. */
    private static void report(final int roomId, final String userId, final Boolean audio, final Boolean video) {
        final TRTCCloud cloud = instance;
        if (cloud == null) {
            return;
        }
        cloud.handler.post(new Runnable() {
            @Override
            public void run() {
                if (cloud.listener == null || cloud.roomParams == null || cloud.roomParams.roomId != roomId) {
                    return;
                }
                if (video != null) {
                    cloud.listener.onUserVideoAvailable(userId, video);
                }
                if (audio != null) {
                    cloud.listener.onUserAudioAvailable(userId, audio);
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

    private void showCamera(boolean frontCamera) {
        if (localView != null) {
            localView.setContentDescription(frontCamera ? "front camera" : "back camera");
        }
    }

    public void stopLocalPreview() {
        if (localView != null) {
            localView.setBackgroundColor(Color.TRANSPARENT);
            localView.setContentDescription(null);
        }
        localView = null;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteView = view;
        if (view != null) {
            view.setBackgroundColor(Color.GRAY);
        }
    }

    public void stopRemoteView(String userId) {
        if (remoteView != null) {
            remoteView.setBackgroundColor(Color.TRANSPARENT);
        }
        remoteView = null;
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
