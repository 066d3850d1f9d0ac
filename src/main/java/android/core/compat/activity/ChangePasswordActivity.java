/*
 * Lets the signed-in user change their password: the three password fields are checked on the
 * device, and only then is the new password sent with the session id through
 * UserApi.changePassword. OnClick, bound by xUtils @Event, handles every button; onCreate attaches
 * a show/hide toggle to each field. When the server reports success, the screen signs the user out
 * locally, opens Splash and asks MainActivity to close via EventBus. The pending request handle is
 * kept in cancelable so that onDestroy can cancel it.
 */
package android.core.compat.activity;

import android.app.Activity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.LineEditText;
import android.core.compat.view.toastmsg.ToastMessage;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import app.common.MessageCodes;
import dao.MessageDao;
import org.greenrobot.eventbus.EventBus;
import event.CloseActivityEvent;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AppPrefs;
import androidx.core.content.ContextCompat;

import com.telritix.hookupsapp.R;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Holds the current password, which is compared with the password cached on
     * App.getCurrentUser() before any request is made; it is never sent to the server.
     */
    @ViewInject(R.id.etOldPassword)
    private LineEditText etOldPassword;
    /**
     * Holds the new password, the only password value passed to UserApi.changePassword.
     */
    @ViewInject(R.id.etNewPassword)
    private LineEditText etNewPassword;
    /**
     * Holds the confirmation, which must equal etNewPassword exactly (case-sensitive
     * String.equals) before the request is sent.
     */
    @ViewInject(R.id.etNewPasswordC)
    private LineEditText etNewPasswordC;

    /**
     * Handle returned by UserApi.changePassword, kept so that onDestroy can cancel a request that
     * is still running.
     */
    Callback.Cancelable cancelable;

    @Event({R.id.toolbar_rl_back, R.id.tvResetPW, R.id.btnConfirm, R.id.att_dis_bt_disable, R.id.att_dis_bt_cancel})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.att_dis_bt_cancel:
                finish();
                break;
            case R.id.tvResetPW:
                openPage("ResetPassword");
                break;
            // Checks run in a fixed order and each failure shows one alert and stops: old length,
            // then both new lengths, then new/confirm match, then old matches the cached password.
            // Only when all pass is a request made.
            case R.id.btnConfirm:
                String oldPsw = etOldPassword.getText().toString();
                // At least 6 characters; an empty field fails here too and gets the old-password
                // length alert at the else branch. Example: "abc" fails, "abcdef" passes.
                if (!TextUtils.isEmpty(oldPsw) && oldPsw.length() >= 6) {
                    String newPsw = etNewPassword.getText().toString();
                    String newPswC = etNewPasswordC.getText().toString();
                    // Both new fields are length-checked before they are compared, so new "12345"
                    // with confirm "123456" gets the length alert, not the mismatch alert.
                    if (!TextUtils.isEmpty(newPsw) && newPsw.length() >= 6
                            && !TextUtils.isEmpty(newPswC) && newPswC.length() >= 6) {
                        if (!newPsw.equals(newPswC)) {
                            ToastMessage.makeText((Activity) mContext, mContext.getString(R.string.enter_reg_new_password_error), ToastMessage.STYLE_ALERT).show();
                        } else if (!oldPsw.equals(App.getCurrentUser().getPassword())) {
                            ToastMessage.makeText((Activity) mContext, mContext.getString(R.string.error_password), ToastMessage.STYLE_ALERT).show();
                        } else {
                            // The loading indicator is shown just before the request and dismissed
                            // in the success branch below.
                            ShowLoading();
                            // Only the session id and the new password go to the server; the
                            // result is routed by status code in onSuccess.
                            cancelable = UserApi.changePassword(App.getCurrentUser().getSessionid(), newPsw, new ApiCallback2<ResponseBean>() {
                                @Override
                                public void onSuccess(ResponseBean result) {
                                    // SUCCEED signs the user out; WRONG_CREDENTIALS shows the
                                    // wrong-password message; any other status shows the generic
                                    // reset_password_error.
                                    if (result.getStatus() == MessageCodes.SUCCEED) {
                                        // Password changed: clear the session and return to the splash screen
                                        DismissLoading();
                                        // Sign-out sequence: stop the user-info sync and data-load
                                        // services, clear stored preferences, call startImLogin
                                        // with 0, drop the current user, open Splash, and wipe
                                        // stored messages through MessageDao.
                                        ServiceStarter.stopSyncUserInfo();
                                        ServiceStarter.stopLoadData();
                                        AppPrefs.clearAll2();
                                        ServiceStarter.startImLogin(0);
                                        App.clearCurrentUser();
                                        openPage("Splash");
                                        new MessageDao().clear();
                                        finish();
                                        // Posted last so that a subscriber matching the
                                        // MainActivity name, the same pattern ContactActivity uses
                                        // for its own name, can finish that screen too.
                                        EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                                    } else if (result.getStatus() == MessageCodes.WRONG_CREDENTIALS) {
                                        ShowTopErrMsg(R.string.error_password);
                                    } else {
                                        ShowTopErrMsg(R.string.reset_password_error);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    ShowTopErrMsg(R.string.reset_password_error);
                                }

                                @Override
                                public void onFinished() {
                                }
                            });

                        }

                    } else {
                        ToastMessage.makeText((Activity) mContext, mContext.getString(R.string.enter_reg_new_password_length), ToastMessage.STYLE_ALERT).show();
                    }
                } else {
                    ToastMessage.makeText((Activity) mContext, mContext.getString(R.string.enter_reg_old_password_length), ToastMessage.STYLE_ALERT).show();
                }
                break;
        }
    }


    /**
     * Sets the toolbar title, hides the toolbar_rl_none area, shows the back button, then wires
     * the visibility toggles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.label_change_password);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        toolbar_rl_back.setVisibility(View.VISIBLE);

        // The field reports isShow when its right-hand icon is tapped. True shows the open-eye
        // icon and switches to visible-password input; false shows the closed icon and masks the
        // text. The same logic is repeated below for the other two fields.
        etOldPassword.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view, boolean isShow) {
                if (isShow) {
                    Drawable img = getResources().getDrawable(R.drawable.icon_password_show);
                    // The bounds are set to the icon's intrinsic size so that the drawable has a
                    // defined size when it is drawn on the field.
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    // SRC_IN keeps the icon's shape (its alpha) but paints it entirely in
                    // theme_color.
                    img.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    // TYPE_CLASS_TEXT must be combined with the variation flag; the variation
                    // alone would not select a text input class.
                    etOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Drawable img = getResources().getDrawable(R.drawable.icon_password_close);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    img.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    etOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });
        // Same toggle as on etOldPassword, applied to the new-password field.
        etNewPassword.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view, boolean isShow) {
                if (isShow) {
                    Drawable img = getResources().getDrawable(R.drawable.icon_password_show);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    img.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etNewPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Drawable img = getResources().getDrawable(R.drawable.icon_password_close);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    img.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etNewPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });
        // Same toggle again, applied to the confirmation field.
        etNewPasswordC.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view, boolean isShow) {
                if (isShow) {
                    Drawable img = getResources().getDrawable(R.drawable.icon_password_show);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    img.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etNewPasswordC.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    etNewPasswordC.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Drawable img = getResources().getDrawable(R.drawable.icon_password_close);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    img.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etNewPasswordC.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    etNewPasswordC.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancels the change-password request, if one was made, before the base class tears the screen
     * down.
     */
    @Override
    protected void onDestroy() {
        if (cancelable != null)
            cancelable.cancel();
        super.onDestroy();
    }
}
