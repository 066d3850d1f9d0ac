/*
 * Shows a non-cancelable upgrade dialog, 80% of the screen width, that offers payment and photo
 * verification depending on the current user's verification state. Pay opens the payment page and
 * verify starts VerifyPhotoActivity. Each of these actions, and the close icon, dismisses the
 * dialog.
 */
package android.core.compat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.VerifyPhotoActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.page.PageManager;

import com.telritix.hookupsapp.R;

public class UpgradeDialog extends Dialog {
    private Context context;
    private Button payButton;
    private ImageView closeImage;
    private Button verifyButton;
    private TextView tcLabel;

    public UpgradeDialog(Context context) {

        super(context, R.style.StarsDialog);
        this.context = context;
        // Back presses do not close it; only the close icon and the two action buttons do.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
        setContentView(content);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_null);

        tcLabel = (TextView) findViewById(R.id.tcLable);
        verifyButton = (Button) findViewById(R.id.dialog_verified_verify);
        // A verification state of 2 shows the verified label and hides the verify button. Any
        // other state, or no current user, shows the button.
        if (App.getCurrentUser() != null && App.getCurrentUser().getVerifystate() == 2) {
            tcLabel.setText(R.string.label_verified_menmber_verified);
            verifyButton.setVisibility(View.GONE);
        } else {
            tcLabel.setText(R.string.label_verified_menmber);
            verifyButton.setVisibility(View.VISIBLE);
        }
        payButton = (Button) findViewById(R.id.dialog_verified_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageManager.getInstance().openPayment(context);
                UpgradeDialog.this.dismiss();
            }
        });

        // The dialog's context must be a BaseActivity, or the cast throws ClassCastException.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).startActivity(new Intent(context, VerifyPhotoActivity.class));
                UpgradeDialog.this.dismiss();
            }
        });

        // State 1 keeps the button visible but disabled and labelled as pending. Because the
        // button is disabled, the listener set above does not fire for it.
        if (App.getCurrentUser() != null && App.getCurrentUser().getVerifystate() == 1) {
            verifyButton.setEnabled(false);
            verifyButton.setText(R.string.label_verify_photo_pending);
        }


        closeImage = (ImageView) findViewById(R.id.ivClose);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeDialog.this.dismiss();

            }
        });

    }
}
