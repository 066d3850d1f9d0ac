/*
 * Centered dialog that asks the user to type their password again and checks it against the
 * current user's stored password before DialogListener.onConfirm is called. It also offers a
 * show/hide toggle for the input and a link to the password reset page. The context must be a
 * BaseActivity, since dismiss and the reset link cast it. Cancel and confirm both dismiss first
 * and only then notify the listener.
 */
package android.core.compat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.view.LineEditText;
import android.core.compat.view.toastmsg.ToastMessage;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import listener.DialogListener;

/**
 * 密码弹出对话框
 */
public class PasswordDialog extends Dialog {
	private Context context;

	private TextView titleText;
	private TextView contentText;
	private LineEditText passwordInput;
	private TextView forgotPasswordView;
	private Button confirmButton;
	private Button cancelButton;
	private DialogListener listener;

	
	/**
	 * A title or content id of 0 keeps the text from the layout. Back and outside taps close the
	 * dialog without calling listener.onCancel, which only the cancel button calls.
	 */
	public PasswordDialog(Context context, int titleStrId, int contentStrId, DialogListener listener) {
		super(context,R.style.StarsDialog);
		getWindow().setGravity(Gravity.CENTER);

		this.context = context;
		this.listener = listener;
		setCancelable(true);
		setupViews(titleStrId, contentStrId);
	}

	private void setupViews(int titleStrId, int contentStrId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		setCanceledOnTouchOutside(true);
		final View view = inflater.inflate(R.layout.dialog_password, null);
		setContentView(view);

		titleText = (TextView) view.findViewById(R.id.tvTitle);
		contentText = (TextView) view.findViewById(R.id.tvContent);
		forgotPasswordView = (TextView) view.findViewById(R.id.tvFGPassword);
		passwordInput = (LineEditText) view.findViewById(R.id.letPassword);
		confirmButton = (Button) view.findViewById(R.id.btnConfirm);
		cancelButton = (Button) view.findViewById(R.id.btnCancle);

		//调整大小
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The width is 80% of the screen, so a 1080 px wide display gives 864 px.
		lp.width = (int) (0.8 * screenWidth);
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(R.drawable.bg_null);

		if (titleStrId != 0) {
			titleText.setText(titleStrId);
		}
		if (contentStrId != 0) {
			contentText.setText(contentStrId);
		}

		forgotPasswordView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The dialog closes before the reset page opens.
				dismiss();
				((BaseActivity)context).openPage("ResetPassword");
			}});

		passwordInput.setDrawableRightListener(new LineEditText.DrawableRightListener(){
			@Override
			public void onDrawableRightClick(View view,boolean showPassword) {
				// showPassword true switches the input to the visible-password type with the
				// theme-tinted eye icon; false restores the masked type with the untinted closed
				// icon.
				if(showPassword){
					Drawable icon = context.getResources().getDrawable(R.drawable.icon_password_show);
					icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
					icon.setColorFilter(ContextCompat.getColor(App.getInstance(),R.color.theme_color), PorterDuff.Mode.SRC_IN);
					passwordInput.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					Drawable icon = context.getResources().getDrawable(R.drawable.icon_password_close);
					icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
					passwordInput.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}});
		
		cancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}});

		confirmButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String password = passwordInput.getText().toString();

				// Input shorter than six characters is rejected before any comparison, and the
				// dialog stays open.
				if (TextUtils.isEmpty(password) || password.length() < 6) {
					ToastMessage.makeText((Activity)context, context.getString(R.string.enter_reg_password_length), ToastMessage.STYLE_ALERT).show();
					return;
				}

				// Compared with the password held on the current user object; a mismatch shows an
				// error and keeps the dialog open for another try.
				if(!password.equals(App.getCurrentUser().getPassword())){
					ToastMessage.makeText((Activity)context, context.getString(R.string.error_password), ToastMessage.STYLE_ALERT).show();
					return;
				}

				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}});
	}
	
	/**
	 * Closes the soft keyboard through the activity before dismissing, so every close that goes
	 * through dismiss also hides the keyboard.
	 */
	@Override
    public void dismiss() {
		((BaseActivity)context).closeKeyboard();
		super.dismiss();
	}
}
