// Stand-in for the Tencent LiteAV device manager, which is not served: remembers which camera
// (front or back) the call uses.
package com.tencent.liteav.device;

public class TXDeviceManager {

    private boolean frontCamera = true;

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }
}
