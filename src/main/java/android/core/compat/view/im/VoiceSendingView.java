/*
 * Builds a rounded, translucent panel in code that holds a microphone image above one line of hint
 * text, and switches it between two states. showRecording sets the microphone icon and the release
 * hint and starts the shared pulse on the icon. showCancel stops the pulse and swaps in the cancel
 * icon and text, and release only stops the pulse. The hint stays empty until a caller picks a
 * state.
 */
package android.core.compat.view.im;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

/**
 * The box shown in the middle of the chat while a voice message is recorded: a pulsing microphone
 * with "release to stop", or, after sliding off the button, the cancel hint.
 */
public class VoiceSendingView extends LinearLayout {

    private final ImageView micView;

    private final TextView hintView;

    /**
     * One animation object is reused by every showRecording call. It fades the icon from full to
     * 30% opacity over 500 ms, reverses, and repeats until clearAnimation runs.
     */
    private final AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // This is 16 dp in pixels. At density 2.0 it gives 32 px of padding and a 16 px corner
        // radius.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xAA000000);
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);

        micView = new ImageView(context);
        micView.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(micView);

        hintView = new TextView(context);
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setGravity(Gravity.CENTER);
        addView(hintView);

        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
    }

    public void showRecording() {
        // The icon is set again here because showCancel may have replaced it.
        micView.setImageResource(android.R.drawable.ic_btn_speak_now);
        hintView.setText(R.string.voice_release_stop);
        micView.startAnimation(pulse);
    }

    public void showCancel() {
        micView.clearAnimation();
        micView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        hintView.setText(R.string.cancel);
    }

    public void release() {
        micView.clearAnimation();
    }
}
