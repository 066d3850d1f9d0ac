/*
 * Shows a small floating video window that sits on top of the activity and can be dragged with a
 * finger. When the finger lifts, the window snaps to the nearer of the left and right screen
 * edges. The constructor builds the window and adds it to the WindowManager, hidden. show() moves
 * it to the top right and makes it visible, and dismiss() takes it off the screen. onTouchEvent
 * records the raw finger position and the touch-down offset. updatePosition uses those while
 * dragging, and snapToEdge uses them on release. Every move edits the single shared layoutParams,
 * so x and y carry over between calls.
 */
package android.core.compat.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.util.DensityUtils;

import com.telritix.hookupsapp.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoChatView extends RelativeLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth, screenHeight;
    private TXCloudVideoView videoView;
    private int viewHeight;
    private int viewWidth;

    private float touchDownX, touchDownY;
    private float rawX;
    private float rawY;
    private int margin; //距离屏幕边缘的距离

    /**
     * Set once a drag passes the threshold in onTouchEvent; only then does ACTION_UP snap the
     * window to an edge.
     */
    private boolean moved;

    public VideoChatView(Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_chat_view, this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.viewHeight = DensityUtils.dp2px(160);
        this.viewWidth = DensityUtils.dp2px(90);

        this.margin = DensityUtils.dp2px(20);

        this.screenWidth = DensityUtils.getScreenWidth(context);
        this.screenHeight = DensityUtils.getScreenHeight(context);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗显示的停靠位置为左侧置顶
        // 以屏幕左上角为原点，设置x、y初始值
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        // Centres the window vertically, e.g. a screen height of 1920 px and a view height of 480
        // px give y = 720.
        layoutParams.y = (screenHeight - viewHeight) >> 1;
        // The view is attached to the window here; dismiss() is the matching removeViewImmediate
        // call.
        windowManager.addView(this, layoutParams);

        videoView = view.findViewById(R.id.TXCChatVideo);

        // The window starts out GONE, so nothing shows until show() is called.
        hide();
    }

    private void snapToEdge() {
        int[] loc = new int[2];
        this.getLocationOnScreen(loc); //窗口位置
        // halfW is the left x the window would have if it were centred, e.g. (1080 / 2) - (270 /
        // 2) = 405; a left edge at 300 snaps left, one at 500 snaps right.
        int halfW = screenWidth / 2 - this.getWidth() / 2;
        if (loc[0] < halfW)
        {
            alignTo(0);
        } else alignTo(1);
    }

    private void updatePosition() {

        WindowManager.LayoutParams params = layoutParams;
        // Subtracting the touch-down offset inside the view keeps the grabbed point under the
        // finger instead of jumping the window's corner to it.
        params.x = (int) (rawX - touchDownX);
        params.y = (int) (rawY - touchDownY - (screenHeight / 25));
        windowManager.updateViewLayout(VideoChatView.this, params);
    }

    /**
     * @param n 0：靠左 1：靠右 3：靠上 4：靠下
     */
    private void alignTo(int n) {
        // Cases 0 and 1 change only x, and cases 3 and 4 change only y; any other n leaves params
        // as they are but still re-applies the layout.
        WindowManager.LayoutParams params = layoutParams;
        switch (n) {
            case 0: {
                params.x = margin;
                break;
            }
            case 1: {
                // Puts the right edge one margin in from the screen edge, e.g. 1080 - 270 - 60 =
                // 750.
                int w = screenWidth - viewWidth - margin;
                params.x = w;
                break;
            }
            case 3: {
                params.y = margin;
                break;
            }
            case 4: {
                params.y = screenHeight - viewHeight - margin;
                break;
            }
        }
        windowManager.updateViewLayout(this, params);
    }

    public void dismiss() {
        hide();
        windowManager.removeViewImmediate(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {

        // Returns early while the window is already visible, so calling show() again does not pull
        // a moved window back to the corner.
        if (isShown()) return;

        //设置向右对齐
        layoutParams.y = margin;
        alignTo(1);

        setVisibility(VISIBLE);
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        rawX = event.getRawX();
        rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved) {
                    updatePosition();
                    moved = true;
                } else {
                    // The drag threshold is a third of the view size on either axis, e.g. 90 px
                    // across for a 270 px wide view; smaller moves leave the window where it is.
                    if (Math.abs(touchDownX - event.getX()) > (viewWidth / 3) || Math.abs(touchDownY - event.getY()) > (viewHeight / 3)) {
                        updatePosition();
                        moved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved)
                    snapToEdge();
                moved = false;
                // Clears the drag state so the next gesture starts fresh.
                touchDownX = touchDownY = 0;
                break;
        }

        return super.onTouchEvent(event);
    }
}
