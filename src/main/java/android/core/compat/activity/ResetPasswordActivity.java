/*
 * Collects an account email, checks it locally, and asks the server to start a password reset.
 * Clicks are routed through one xUtils `@Event` handler. The reset button rejects empty or badly
 * formed input with an alert toast before any network call. Otherwise it shows a loading state and
 * hands a `UserBasicBean` carrying only the email to `UserApi.resetPassword`. The callback either
 * closes the screen after a success dialog, reports the server status, or reports a network error,
 * and it reveals the contact link once the request ends either way.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.view.LineEditText;
import android.core.compat.view.toastmsg.ToastMessage;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.common.MessageCodes;
import app.net.UserApi;
import app.util.MiscUtils;

import com.telritix.hookupsapp.R;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen where the user enters an account email and submits it through UserApi.resetPassword to
 * request a password reset.
 */
@ContentView(R.layout.activity_reset_pwd)
public class ResetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.att_reset_account)
    private LineEditText act_reset_account;
    @ViewInject(R.id.contact_us)
    private View contact_us;


    /**
     * One handler serves the back arrow, the contact link and the submit button, dispatched by
     * view id.
     */
    @Event({R.id.toolbar_rl_back, R.id.att_reset_btn_none, R.id.contact_us})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.contact_us: {
                startActivity(new Intent(ResetPasswordActivity.this,FeedbackActivity.class));
                break;
            }
            case R.id.att_reset_btn_none: {
                String email=act_reset_account.getText().toString();
                // The empty check runs first so that a blank field gets its own message rather
                // than the format error.
                if(TextUtils.isEmpty(email)){
                    ToastMessage.makeText(this,getString(R.string.enter_reser_error),ToastMessage.STYLE_ALERT).show();
                }else if(!MiscUtils.isValidEmail(email)){
                    ToastMessage.makeText(this,getString(R.string.enter_reg_email_format_error),ToastMessage.STYLE_ALERT).show();
                }else {
                    // Loading is shown only once both local checks pass, so rejected input never
                    // starts a request.
                    ShowLoading();
                    UserBasicBean userBasicBean = new UserBasicBean();
                    userBasicBean.setEmail(email);
                    UserApi.resetPassword(userBasicBean,new Callback.CommonCallback<ResponseBean>(){
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            NetWorkErr();
                        }

                        @Override
                        public void onFinished() {
                            // Runs once the request has ended, whatever the outcome, so the
                            // contact link appears after success, server error or network error
                            // alike.
                            contact_us.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(ResponseBean result) {
                            // Only `MessageCodes.SUCCEED` counts as success; any other status is
                            // passed to `showSerErrorMsg` to pick the message.
                            if(result.getStatus()== MessageCodes.SUCCEED) {
                                showSuccessMsg(R.string.reset_success, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onSweetClick(final SweetAlertDialog sweetAlertDialog) {
                                        // The screen closes only when the user confirms the
                                        // success dialog, not as soon as the response arrives.
                                        clearAll();
                                    }
                                });
                            }else {
                                showSerErrorMsg(result.getStatus());
                            }
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    private void clearAll(){
        finish();
    }

    private void setEditTextInhibitInputSpace(EditText editText){
        // Returns an empty string to drop the insertion only when the inserted text equals exactly
        // one space; returning null keeps the input as typed, so text containing spaces alongside
        // other characters still gets through.
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.equals(" ")) return "";
                return null;
            }
        };
        // `setFilters` replaces the whole filter array, so any filter set earlier on this field,
        // such as a length limit, is dropped.
        editText.setFilters(new InputFilter[]{filter});
    }

    protected void initToolbar() {
        showTitle(1);
        // Alpha 0 makes the toolbar background fully transparent, so the back icon is forced to a
        // fixed white to stay visible.
        setToolBgAlpha(0);
        tivBack.setFixedColor(getResColor(R.color.white_fixed));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // Applied once here, after the views have been injected by the base class's `onCreate`.
        setEditTextInhibitInputSpace(act_reset_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so the back arrow shows and the right-hand toolbar slot stays
        // hidden.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }
}
