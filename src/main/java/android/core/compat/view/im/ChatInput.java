/*
 * Builds a chat input bar entirely in code. The top row holds a voice/text switch, a text field or
 * hold-to-talk button, a more button and a send button; a hidden row of photo and video buttons
 * sits below. One InputMode value decides what is visible, and setInputMode applies it while also
 * managing focus and the soft keyboard. Taps and touches go to the ChatView set through
 * setChatView; until one is set, send, photo, video and voice do nothing.
 */
package android.core.compat.view.im;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telritix.hookupsapp.R;

import view.ChatView;

/**
 * The chat screen's input bar, built in code: a switch between typing and hold-to-talk, the text
 * field, a send button, and a "more" button that opens a panel with photo and video.
 * Every action is handed to the ChatView.
 */
public class ChatInput extends LinearLayout {

    public enum InputMode {
        NONE, TEXT, VOICE, MORE
    }

    private ChatView chatView;

    /**
     * Starts as NONE; the views shown at build time match it (text field visible, voice button and
     * panel hidden).
     */
    private InputMode inputMode = InputMode.NONE;

    private final EditText editText;

    private final Button voiceButton;

    private final ImageView switchButton;

    private final ImageView sendButton;

    private final LinearLayout morePanel;

    /**
     * Whether the current hold has already shown the cancel hint; reset on each press.
     */
    private boolean voiceCancelled;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);

        switchButton = icon(context, android.R.drawable.ic_btn_speak_now);
        bar.addView(switchButton);

        editText = new EditText(context);
        editText.setMaxLines(4);
        // Width 0 with weight 1 makes the field take the row's free space. The voice button gets
        // the same weight, and only one of the two is visible at a time.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        voiceButton = new Button(context);
        voiceButton.setText(R.string.chat_press_talk);
        voiceButton.setVisibility(GONE);
        bar.addView(voiceButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageView moreButton = icon(context, android.R.drawable.ic_input_add);
        bar.addView(moreButton);

        sendButton = icon(context, android.R.drawable.ic_menu_send);
        // Hidden until the field has text; the TextWatcher below toggles it.
        sendButton.setVisibility(GONE);
        bar.addView(sendButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        morePanel = new LinearLayout(context);
        morePanel.setOrientation(HORIZONTAL);
        morePanel.setGravity(Gravity.CENTER);
        morePanel.setPadding(pad, pad, pad, pad);
        morePanel.setVisibility(GONE);
        ImageView photo = icon(context, android.R.drawable.ic_menu_gallery);
        ImageView video = icon(context, android.R.drawable.ic_menu_camera);
        for (ImageView v : new ImageView[]{photo, video}) {
            morePanel.addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows send for any non-empty text and hides it again once the text is cleared.
                sendButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus switches to TEXT. setInputMode clears focus for other modes,
                // which fires this listener with false, and that does nothing.
                if (hasFocus) {
                    setInputMode(InputMode.TEXT);
                }
            }
        });
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch only moves between VOICE and TEXT, so from NONE or MORE it goes to
                // VOICE.
                setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is not sent. The ChatView is only signalled; the text itself is not
                // passed along.
                if (chatView != null && !TextUtils.isEmpty(editText.getText())) {
                    chatView.sendText();
                }
            }
        });
        voiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a ChatView the touch is left unhandled, so the button behaves like a
                // plain button.
                if (chatView == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceCancelled = false;
                        chatView.startSendVoice();
                        // Returning true on the press is what lets the button receive the later
                        // move and lift events.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Sliding up off the button shows the cancel hint.
                        if (!voiceCancelled && event.getY() < 0) {
                            // Negative y is above the button's top edge; the flag makes the hint
                            // show once per hold.
                            voiceCancelled = true;
                            chatView.showCancel();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A lift and a cancelled gesture both end the recording, also after the
                        // cancel hint was shown.
                        chatView.endSendVoice();
                        return true;
                }
                return false;
            }
        });
        photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) chatView.sendPhoto();
            }
        });
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) chatView.sendVideo();
            }
        });
    }

    private ImageView icon(Context context, int resId) {
        ImageView v = new ImageView(context);
        v.setImageResource(resId);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setOpenPanel(boolean open) {
        // Open maps to MORE and closed to NONE, so closing never leaves voice mode active.
        setInputMode(open ? InputMode.MORE : InputMode.NONE);
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        boolean voice = mode == InputMode.VOICE;
        editText.setVisibility(voice ? GONE : VISIBLE);
        voiceButton.setVisibility(voice ? VISIBLE : GONE);
        // In voice mode the switch shows an edit icon, otherwise a microphone icon.
        switchButton.setImageResource(voice ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_btn_speak_now);
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only TEXT keeps focus in the field; every other mode hides the soft keyboard and clears
        // focus. Requesting focus here can re-enter through the focus listener, which calls this
        // method with TEXT again. By then the field already has focus, so the call chain stops
        // there.
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            editText.clearFocus();
        }
    }
}
