/*
 * Shows an email-and-password sign-in screen with links to registration, password reset and a
 * feedback screen. onCreate sets up the toolbar and then the fields; the sign-in button and the
 * keyboard's send or done action both call login(). login() checks the input locally, shows a
 * loading indicator and sends the request through UserApi.login, keeping the returned handle in
 * mCancelable so onDestroy can cancel it. The response status decides whether the user is stored
 * and the main page opened, or a message is shown and the contact-us view revealed. CloseThis is
 * cleared before opening a secondary page and set again in onResume.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.LineEditText;
import android.core.compat.view.toastmsg.ToastMessage;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.common.MessageCodes;
import app.net.UserApi;
import app.util.MiscUtils;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import event.CloseActivityEvent;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    /**
     * Made visible after a login attempt fails, is cancelled or returns a non-success status;
     * tapping it opens FeedbackActivity.
     */
    @ViewInject(value = R.id.contact_us)
    private View contact_us;
    @ViewInject(value = R.id.tvSignup)
    private View att_login_tv_signup;
    @ViewInject(value = R.id.tvResetPW)
    private View att_login_tv_resetpw;
    @ViewInject(value = R.id.btnSignin)
    private View att_login_btn_signin;
    @ViewInject(value = R.id.letEmailOrNikename)
    private LineEditText att_login_let_email_or_nikename;
    @ViewInject(value = R.id.letPassword)
    private LineEditText att_login_let_password;
    /**
     * Handle of the most recent login request; each call to login() replaces it.
     */
    public Callback.Cancelable mCancelable = null;

    /**
     * xUtils routes clicks on the listed ids here; toolbar_rl_back belongs to the inherited
     * toolbar.
     */
    @Event(value = {R.id.btnSignin, R.id.tvSignup, R.id.toolbar_rl_back, R.id.tvResetPW, R.id.contact_us})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.tvSignup:
                CloseThis = false;
                openPage("Register");
                break;
            case R.id.btnSignin:
                login();
                break;
            case R.id.tvResetPW:
                CloseThis = false;
                openPage("ResetPassword");
                break;
            case R.id.contact_us:
                CloseThis = false;
                startActivity(new Intent(LoginActivity.this, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    private void setEditTextInhibitInputSpace(EditText editText) {
        // Drops an insertion only when the inserted text is exactly one space, so typing a space
        // is blocked, while a pasted "a b" differs from " " and passes unchanged; returning null
        // keeps the source text as is.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        };
        // setFilters replaces any filters already set on the field rather than adding to them.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Shows the back button, hides the other toolbar slot and makes the toolbar background fully
     * transparent with a white back icon.
     */
    public void initToolBar() {
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        CloseThis = true;
        showTitle(1);
        setToolBgAlpha(0);
        tivBack.setFixedColor(getResColor(R.color.white_fixed));
    }

    public void initUI() {
        att_login_let_password.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View v, boolean clickHide) {
                // clickHide true switches to visible text, false masks it again; both branches
                // rebuild the lock icon on the left and the eye icon on the right, tinted with
                // SRC_IN so only their shapes keep their alpha.
                if (clickHide) {
                    // Show the password as plain text
                    Drawable d = LoginActivity.this.getResources().getDrawable(R.drawable.icon_password_show);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    d.setColorFilter(ContextCompat.getColor(mContext, getIconCloseFixedColor()), PorterDuff.Mode.SRC_IN);

                    Drawable d2 = LoginActivity.this.getResources().getDrawable(R.drawable.icon_password);
                    d2.setBounds(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
                    d2.setColorFilter(ContextCompat.getColor(mContext, getIconShowFixedColor()), PorterDuff.Mode.SRC_IN);
                    att_login_let_password.setCompoundDrawablesWithIntrinsicBounds(d2, null, d, null);
                    att_login_let_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type to a password variation can switch the field to a
                    // monospace typeface, so the email field's typeface is copied back to keep
                    // both fields matching.
                    att_login_let_password.setTypeface(att_login_let_email_or_nikename.getTypeface());
                } else {
                    // Mask the password again
                    Drawable d = LoginActivity.this.getResources().getDrawable(R.drawable.icon_password_close);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    d.setColorFilter(ContextCompat.getColor(mContext, getIconShowFixedColor()), PorterDuff.Mode.SRC_IN);

                    Drawable d2 = LoginActivity.this.getResources().getDrawable(R.drawable.icon_password);
                    d2.setBounds(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
                    d2.setColorFilter(ContextCompat.getColor(mContext, getIconShowFixedColor()), PorterDuff.Mode.SRC_IN);
                    att_login_let_password.setCompoundDrawablesWithIntrinsicBounds(d2, null, d, null);
                    att_login_let_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    att_login_let_password.setTypeface(att_login_let_email_or_nikename.getTypeface());
                }
            }
        });
        att_login_let_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME actions usually arrive with a null event, hence the null check; a hardware
                // Enter is handled only on key down, so one press does not log in twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    login();
                }
                // Returning false lets the system still do its default handling, such as closing
                // the keyboard on Done.
                return false;
            }
        });
        setEditTextInhibitInputSpace(att_login_let_email_or_nikename);
    }

    /**
     * Both methods return color resource ids, which ContextCompat.getColor resolves to actual
     * colors.
     */
    public int getIconCloseFixedColor() {
        return R.color.theme_color;
    }

    public int getIconShowFixedColor() {
        return R.color.btn_font_color_down;
    }

    /**
     * Checks run in order and the first failure shows its own toast and stops: either field empty,
     * then email format, then password length, so "abc12" (five characters) is rejected and
     * "abc123" goes through.
     */
    public void login() {
        final String email = att_login_let_email_or_nikename.getText().toString();
        final String as = att_login_let_password.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(as)) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        if (!MiscUtils.isValidEmail(email)) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_email_format_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        if (as.length() < 6) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_password_length), ToastMessage.STYLE_ALERT).show();
            return;
        }
        // Only email and password are set on the request bean; the nickname-named field is
        // validated and sent as an email.
        UserBasicBean basic = new UserBasicBean();
        basic.setEmail(email);
        basic.setPassword(as);
        ShowLoading(getString(R.string.please_later));
        // Callbacks run once the request ends; onFinished does nothing, so each branch handles the
        // loading indicator and contact-us view itself.
        mCancelable = UserApi.login(basic, new Callback.CommonCallback<ResponseBean>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                contact_us.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                showErrorMsg(R.string.re_login_err);
                contact_us.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(ResponseBean rs) {
                DismissLoading();
                // On success the result JSON is parsed into a user bean, the typed password is put
                // into it, it is stored through App.updateUser, data loading starts, and the main
                // page opens.
                if (rs.getStatus() == MessageCodes.SUCCEED) {
                    UserBasicBean ub = JSON.parseObject(rs.getResult(), UserBasicBean.class);
                    if (!TextUtils.isEmpty(as)) {
                        ub.setPassword(as);
                    }
                    App.updateUser(ub);
                    ServiceStarter.startLoadData();
                    openPage("Main");
                    // Posted after Main is opened so subscribers listening for the "Login" tag can
                    // close themselves.
                    EventBus.getDefault().post(new CloseActivityEvent("Login"));
                } else if (rs.getStatus() == MessageCodes.ACCOUNT_DISABLED) {
                    // A disabled account still has its parsed user, with the typed password,
                    // merged through App.mergeUser before onActivationCount runs.
                    UserBasicBean ub = JSON.parseObject(rs.getResult(), UserBasicBean.class);
                    if (!TextUtils.isEmpty(as)) {
                        ub.setPassword(as);
                    }
                    App.mergeUser(ub);
                    onActivationCount();
                    contact_us.setVisibility(View.VISIBLE);
                } else if (rs.getStatus() == MessageCodes.ACCOUNT_DELETED) {
                    onAccountDele(true);
                    contact_us.setVisibility(View.VISIBLE);
                } else {
                    // Any other status code is passed to showSerErrorMsg to pick the message.
                    showSerErrorMsg(rs.getStatus());
                    contact_us.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // The back key closes this screen directly and returning true stops the default back
        // handling from also running.
        if (i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolBar();
        initUI();
    }

    @Override
    protected void onDestroy() {
        // A login request still in flight is cancelled when the screen is destroyed; a finished or
        // already cancelled one is left alone.
        if (mCancelable != null && !mCancelable.isCancelled()) {
            mCancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen from Register, ResetPassword or feedback sets the flag back,
        // matching the value initToolBar set.
        CloseThis = true;
        // Applies the email field's typeface to the password field again when the screen resumes,
        // for the same reason as in the visibility toggle.
        att_login_let_password.setTypeface(att_login_let_email_or_nikename.getTypeface());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
