/*
 * Shows a full-width input dialog pinned to the bottom of the screen for writing a reply to a
 * named person. Send passes non-empty text to the listener and closes the dialog. The keyboard
 * opens shortly after the views are built and closes on every dismissal, back presses and outside
 * touches included. Both keyboard calls cast the context to BaseActivity.
 */
package android.core.compat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.core.compat.app.BaseActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.telritix.hookupsapp.R;

import org.xutils.x;

import listener.OnReplySubmitListener;

/**
 * 发布自定义回复Widow
 */
public class PostReplyDialog extends Dialog {

    private Context context;

    private EditText inputView;

    private Button sendButton;

    private OnReplySubmitListener replyListener;


    public PostReplyDialog(Context context, String replyToName) {
        super(context, R.style.StarsDialog);
        // Pins the window to the bottom edge of the screen.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        setCancelable(true);
        setupViews(replyToName);
    }

    private void setupViews(String replyToName) {

        // The hint is the Reply string, a space, the name and " :".
        String reply = context.getString(R.string.Reply) + " " + replyToName + " :";
        LayoutInflater inflater = LayoutInflater.from(context);
        this.setCanceledOnTouchOutside(true);

        View rootView = inflater.inflate(R.layout.dialog_post_reply, null);
        setContentView(rootView);

        inputView = (EditText) rootView.findViewById(R.id.etContext);
        inputView.setHint(reply);
        sendButton = (Button) rootView.findViewById(R.id.btnSend);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // A scale of 1 makes the dialog as wide as the screen.
        double scale=1f;
        layoutParams.width = (int) (display.widthPixels * scale);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored and the dialog stays open. Whitespace-only text still
                // passes, since isEmpty checks only the length.
                if (TextUtils.isEmpty(inputView.getText().toString())){
                    return;
                }
                // Without a listener, Send just closes the dialog and the text is dropped.
                if (replyListener != null){
                    replyListener.onSubmit(inputView.getText().toString());
                }
                dismiss();
            }
        });

        // Posted with a 10 ms delay instead of called directly, so it runs after the constructor
        // has finished.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) context).showKeyboard(inputView);
            }
        },10);
    }

    /**
     * cancel(), back presses and outside touches all end in dismiss(), so the keyboard is closed
     * on every exit path before the window goes.
     */
    @Override
    public void dismiss() {
        ((BaseActivity) context).closeKeyboard();
        super.dismiss();
    }

    /**
     * Must be set before Send is tapped, or the text is not delivered.
     */
    public void setReplyListener(OnReplySubmitListener replyListener) {
        this.replyListener = replyListener;
    }
}
