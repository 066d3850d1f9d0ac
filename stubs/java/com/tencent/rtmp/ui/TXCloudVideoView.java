// Stand-in for the Tencent video surface, which is not served: a plain FrameLayout the call
// screens place in their layouts and hand to TRTCCloud for the local and remote pictures.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
