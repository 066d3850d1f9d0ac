/*
 * Lets a logged-in user replace the account email after re-entering the current password, then
 * logs the user out. onCreate shows a masked form of the stored email and closes the page when
 * there is no user or no email. The eye icon toggles the full address, asking through
 * PasswordDialog before revealing it. The confirm button checks the new email and password locally
 * and calls UserApi.changeEmail. On success it ends the session, clears local data and opens the
 * splash page, while cancelable holds the request so onDestroy can cancel it.
 */
package android.core.compat.activity;

import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.PasswordDialog;
import android.core.compat.view.LineEditText;
import android.core.compat.view.ThemeImageView;
import android.core.compat.view.toastmsg.ToastMessage;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.MessageCodes;
import dao.MessageDao;
import event.CloseActivityEvent;
import listener.DialogListener;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AppPrefs;
import app.util.MiscUtils;

import android.core.compat.service.ServiceStarter;

import com.telritix.hookupsapp.R;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 修改邮箱地址
@ContentView(R.layout.activity_change_email)
public class ChangeEmailActivity extends BaseActivity {

    @ViewInject(R.id.tvOldEmailAddress)
    private TextView tvOldEmailAddress;

    @ViewInject(R.id.tivShowEmail)
    private ThemeImageView tivShowEmail;

    @ViewInject(R.id.etNewEmail)
    private EditText etNewEmail;

    @ViewInject(R.id.etPassword)
    private LineEditText etPassword;


    /**
     * Pending changeEmail request, cancelled in onDestroy.
     */
    Callback.Cancelable cancelable;
    // 是否显示完整邮箱地址
    private boolean isShowEmail = false;

    /**
     * Handles taps on back, reset-password, confirm, the email visibility icon and btnResend;
     * btnResend has no case in the switch, so tapping it does nothing.
     */
    @Event({R.id.toolbar_rl_back, R.id.tvResetPW, R.id.btnConfirm, R.id.tivShowEmail,
            R.id.btnResend})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.tivShowEmail:
                //显示完整邮箱地址

                if (App.getCurrentUser() == null) return;

                // Hiding the address needs no confirmation. Revealing it goes through
                // PasswordDialog, and only its onConfirm switches to the full address and the
                // open-eye icon.
                if (isShowEmail) {
                    //显示邮箱关闭
                    isShowEmail = false;
                    tvOldEmailAddress.setText(getEmailHide(App.getCurrentUser().getEmail()));
                    tivShowEmail.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_password_close));
                } else {
                    new PasswordDialog(this.mContext, R.string.label_show_email, 0, new DialogListener() {
                        @Override
                        public void onConfirm() {
                            isShowEmail = true;
                            tvOldEmailAddress.setText(App.getCurrentUser().getEmail());
                            tivShowEmail.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_password_show));
                        }
                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
                break;
            case R.id.btnConfirm:
                // The checks run in order, and each failure shows an alert toast and returns:
                // empty email, a format rejected by MiscUtils.isValidEmail, a password shorter
                // than 6 characters, then a mismatch with the locally stored password.
                if (TextUtils.isEmpty(etNewEmail.getText().toString())) {
                    ToastMessage.makeText((Activity) mContext, getString(R.string.enter_reg_email_error),
                            ToastMessage.STYLE_ALERT).show();
                    return;
                }
                if (!MiscUtils.isValidEmail(etNewEmail.getText().toString())) {
                    ToastMessage.makeText((Activity) mContext, getString(R.string.enter_reg_email_format_error)
                            , ToastMessage.STYLE_ALERT).show();
                    return;
                }
                // 验证当前密码不能为空
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    ToastMessage.makeText((Activity) mContext, getString(R.string.enter_reg_old_password_length),
                            ToastMessage.STYLE_ALERT).show();
                    return;
                }
                // 验证密码是否和原先密码一致
                if (!password.equals(App.getCurrentUser().getPassword())) {
                    ToastMessage.makeText((Activity) mContext, getString(R.string.error_password), ToastMessage.STYLE_ALERT).show();
                    return;
                }
                ShowLoading();
                // Only the session id and the new email are sent. The password was checked locally
                // above, though the server can still answer WRONG_CREDENTIALS.
                cancelable = UserApi.changeEmail(App.getCurrentUser().getSessionid(), etNewEmail.getText().toString(), new ApiCallback2<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean data) {
                        // 需重新登录即发送退出请求
                        if (data.getStatus() == MessageCodes.SUCCEED) {
                            DismissLoading();
                            // Success runs the logout sequence in this order: background sync and
                            // loading stop, preferences and the current user are cleared, the
                            // splash page opens, stored messages are deleted and this page
                            // finishes. The CloseActivityEvent carries MainActivity's class name
                            // as its target.
                            ServiceStarter.stopSyncUserInfo();
                            ServiceStarter.stopLoadData();
                            // 清除偏好数据
                            AppPrefs.clearAll2();
                            // 退出IM
                            ServiceStarter.startImLogin(0);
                            // 清除App
                            App.clearCurrentUser();
                            // 跳转到闪屏页面
                            openPage("Splash");
                            MessageDao messageDao = new MessageDao();
                            messageDao.clear();
                            finish();
                            // 发送消息到MainActivity关闭它
                            EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                        } else if (data.getStatus() == MessageCodes.WRONG_CREDENTIALS) {
                            // Wrong credentials get the same message as the local password check;
                            // any other status, or a transport error in onError, shows
                            // reset_email_error.
                            ShowTopErrMsg(R.string.error_password);
                        } else {
                            ShowTopErrMsg(R.string.reset_email_error);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ShowTopErrMsg(R.string.reset_email_error);
                    }

                    @Override
                    public void onFinished() {
                    }
                });

                break;
            case R.id.tvResetPW:
                openPage("ResetPassword");
                break;
        }

    }

    //隐藏邮箱地址的中间部分
    private String getEmailHide(String email) {
        int index1 = email.indexOf("@");
        int index2 = index1 - 2;
        if (index2 > 2) {
            return email.substring(0, 2) + "*****" + email.substring(index2);
        } else {
            return email.substring(0, 1) + "*****";
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 初始化TITLE
        setToolbarTitle(R.string.label_change_email);
        // 隐藏Title右侧图标，显示返回按钮
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        toolbar_rl_back.setVisibility(View.VISIBLE);

        // 需要用户已登录且有邮箱，否则关闭页面
        if (App.getCurrentUser() != null) {
            String userEmail = App.getCurrentUser().getEmail();
            if (!TextUtils.isEmpty(userEmail)) {
                tvOldEmailAddress.setText(getEmailHide(userEmail));
                tivShowEmail.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_password_close));
            } else {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        //密码显示/隐藏切换
        etPassword.setDrawableRightListener(new LineEditText.DrawableRightListener() {

            @Override
            public void onDrawableRightClick(View view, boolean showPassword) {
                // showPassword comes from LineEditText. The icon and the input type are swapped
                // together so the eye icon matches whether the text is visible. Both icons are
                // tinted with theme_color and sized to their intrinsic bounds.
                if (showPassword) {
                    Drawable iconOpen = getResources().getDrawable(R.drawable.icon_password_show);
                    iconOpen.setBounds(0, 0, iconOpen.getIntrinsicWidth(), iconOpen.getIntrinsicHeight());
                    iconOpen.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconOpen, null);
                    // VISIBLE_PASSWORD shows the characters, and the else branch's
                    // TYPE_TEXT_VARIATION_PASSWORD masks them again.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    // hide password
                    Drawable iconClose = getResources().getDrawable(R.drawable.icon_password_close);
                    iconClose.setBounds(0, 0, iconClose.getIntrinsicWidth(), iconClose.getIntrinsicHeight());
                    iconClose.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.theme_color), PorterDuff.Mode.SRC_IN);
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, iconClose, null);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the email change if the page closes while the request is still running.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
