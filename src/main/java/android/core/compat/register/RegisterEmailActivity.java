/*
 * Registration step that collects an email address. next() rejects an empty or badly formed
 * address with a toast and reveals a contact link. A valid address is sent to the server through
 * UserApi.checkEmail. A SUCCEED status stores the email on App.tempUser and opens the password
 * step; any other status shows its localized message. The input field drops typed spaces, and the
 * keyboard's send, done or enter key also calls next(). The request in flight is kept in
 * cancelable so onDestroy can cancel it.
 */
package android.core.compat.register;

import android.content.Intent;
import android.core.compat.activity.FeedbackActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.toastmsg.ToastMessage;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.util.MiscUtils;

import app.common.MessageCodes;

import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;

import app.net.UserApi;
import app.net.ApiCallback2;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_email)
public class RegisterEmailActivity extends BaseActivity {
    @Event({R.id.toolbar_rl_back, R.id.btnContinue, R.id.contact_us})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back: {
                if (isFinishing()) return;
                finish();
                break;
            }
            case R.id.btnContinue: {
                next();
                break;
            }
            case R.id.contact_us: {
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            }
        }
    }

    @ViewInject(R.id.etEmail)
    protected EditText etEmail;
    @ViewInject(R.id.contact_us)
    private View contact_us;

    /**
     * Fades the view to transparent while sliding it 80 px down over 300 ms.
     */
    private void endAnimate(View v) {
        v.animate().setDuration(300).alpha(0f).setStartDelay(0).translationY(80);
    }

    private void next() {
        if (TextUtils.isEmpty(etEmail.getText().toString())) {


            ToastMessage.makeText(this, getString(R.string.enter_reg_email_error), ToastMessage.STYLE_ALERT).show();

            // The contact link appears after either failed check, so the user can reach the
            // feedback screen from here.
            contact_us.setVisibility(View.VISIBLE);
            return;
        }

        if (!MiscUtils.isValidEmail(etEmail.getText().toString())) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_email_format_error), ToastMessage.STYLE_ALERT).show();

            contact_us.setVisibility(View.VISIBLE);
            return;
        }
        checkEmail(etEmail.getText().toString());

    }

    private void setEditTextInhibitInputSpace(EditText etSearch) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops an insertion that is exactly one space; returning null keeps every other
                // input as typed.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so this space filter is the only one left on
        // the field.
        etSearch.setFilters(new InputFilter[]{filter});
    }

    /**
     * Resets the view to transparent and 80 px lower, then after 500 ms animates it back into
     * place over 500 ms.
     */
    private void startAnimate(View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0);
        v.setTranslationY(80);
        ViewPropertyAnimator animator = v.animate();
        animator.setDuration(500).
                setStartDelay(500).alpha(1f).translationY(0);
    }

    protected Callback.Cancelable cancelable;

    protected void checkEmail(final String n) {
        // The loading indicator is dismissed in both onSuccess and onError, since onFinished does
        // nothing.
        ShowLoading(getString(R.string.please_later));
        cancelable = UserApi.checkEmail(n, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean response) {
                DismissLoading();
                if (response.getStatus() == MessageCodes.SUCCEED) {
                    // Stores the field's text as it reads when the response arrives, then moves
                    // on.
                    App.tempUser.setEmail(etEmail.getText().toString());
                    openNextPage();
                } else {
                    ToastMessage.makeText(RegisterEmailActivity.this, MessageCodes.getLocalizedMessage(response.getStatus()), ToastMessage.STYLE_ALERT).show();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                ToastMessage.makeText(RegisterEmailActivity.this, getString(R.string.sys_request_failed), ToastMessage.STYLE_ALERT).show();

            }

            @Override
            public void onFinished() {
            }
        });
    }

    protected void initToolbar() {
        setToolBgAlpha(0f);
        showTitle(2);
    }

    /**
     * Delivered on the main thread, so finish() runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseActivityEvent(CloseActivityEvent e) {
        if ("Register".equals(e.getPageName())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        initToolbar();
        EventBus.getDefault().register(this);

        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME actions event can be null, so the enter-key branch checks for null
                // first; returning false leaves the keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                event.getAction() == KeyEvent.ACTION_DOWN)) {
                    next();
                }
                return false;
            }
        });
        setEditTextInhibitInputSpace(etEmail);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the email check if one is still pending when the screen is destroyed.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openNextPage() {
        startActivity(new Intent(this, RegisterPasswordActivity.class));
    }
}
