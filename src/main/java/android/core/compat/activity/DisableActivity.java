/*
 * Offers two account actions, disable and delete, each confirmed through a PasswordDialog before
 * UserApi.disableAccount or UserApi.deleteAccount is called with the session id. A SUCCEED
 * response and the no-session case both run the same local sign-out sequence. That sequence stops
 * services, clears preferences and the current user, opens Splash, wipes messages, and posts a
 * CloseActivityEvent for MainActivity. The request handle is kept so that onDestroy can cancel it.
 */
package android.core.compat.activity;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.PasswordDialog;
import android.core.compat.service.ServiceStarter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.common.MessageCodes;
import dao.MessageDao;
import listener.DialogListener;
import event.CloseActivityEvent;
import org.greenrobot.eventbus.EventBus;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AppPrefs;

import com.telritix.hookupsapp.R;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_disable)
public class DisableActivity extends BaseActivity {

    Callback.Cancelable cancelable;

    /**
     * Holds whichever request, delete or disable, was started most recently; a later confirm
     * replaces the earlier handle.
     */
    Callback.Cancelable passwordCancelable;

    /**
     * Click dispatcher: back and cancel both finish; the delete and disable ids each open a
     * confirmation dialog.
     */
    @Event({R.id.toolbar_rl_back, R.id.att_dis_tv_delete, R.id.att_dis_bt_disable, R.id.att_dis_bt_cancel})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.att_dis_bt_cancel:
                finish();
                break;
            case R.id.att_dis_tv_delete:
                // The dialog is built with the delete title and message. Work happens only in
                // onConfirm; onCancel does nothing.
                new PasswordDialog(mContext, R.string.delete_title, R.string.delete_account_context, new DialogListener() {
                    @Override
                    public void onConfirm() {
                        // The server is called only when there is a current user with both a
                        // non-empty session id and a non-empty cached password. The request itself
                        // sends only the session id.
                        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid()) && !TextUtils.isEmpty(App.getCurrentUser().getPassword())) {
                            ShowLoading();
                            passwordCancelable = UserApi.deleteAccount(App.getCurrentUser().getSessionid(), new ApiCallback2<ResponseBean>() {

                                @Override
                                public void onSuccess(ResponseBean result) {
                                    // SUCCEED signs out locally; WRONG_CREDENTIALS shows
                                    // error_password; any other status, or an error, shows
                                    // delete_error.
                                    if (result.getStatus() == MessageCodes.SUCCEED) {
                                        DismissLoading();
                                        // Same sign-out sequence as after a password change:
                                        // services stopped, preferences cleared, startImLogin(0),
                                        // user cleared, Splash opened, messages wiped, screen
                                        // finished, MainActivity asked to close.
                                        ServiceStarter.stopSyncUserInfo();
                                        ServiceStarter.stopLoadData();
                                        AppPrefs.clearAll2();
                                        ServiceStarter.startImLogin(0);
                                        App.clearCurrentUser();
                                        openPage("Splash");
                                        new MessageDao().clear();
                                        finish();
                                        EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                                    } else if (result.getStatus() == MessageCodes.WRONG_CREDENTIALS) {
                                        ShowTopErrMsg(R.string.error_password);
                                    } else {
                                        ShowTopErrMsg(R.string.delete_error);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    ShowTopErrMsg(R.string.delete_error);
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        } else {
                            // No usable session: log out locally
                            if (App.getCurrentUser() != null) {
                                // Services and preferences are touched only when a user object
                                // exists. Clearing the user, opening Splash, wiping messages and
                                // closing MainActivity happen in every case of this branch.
                                ServiceStarter.stopSyncUserInfo();
                                ServiceStarter.stopLoadData();
                                AppPrefs.clearAll2();
                                ServiceStarter.startImLogin(0);
                            }
                            // Runs even when getCurrentUser() was already null.
                            App.clearCurrentUser();
                            openPage("Splash");
                            new MessageDao().clear();
                            finish();
                            EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            // Same flow as delete, but it calls UserApi.disableAccount and reports failures with
            // diasble_error.
            case R.id.att_dis_bt_disable:
                new PasswordDialog(mContext, R.string.disable_title, R.string.disable_account_context, new DialogListener() {

                    @Override
                    public void onConfirm() {
                        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid()) && !TextUtils.isEmpty(App.getCurrentUser().getPassword())) {
                            ShowLoading();
                            passwordCancelable = UserApi.disableAccount(App.getCurrentUser().getSessionid(), new ApiCallback2<ResponseBean>() {

                                @Override
                                public void onSuccess(ResponseBean result) {
                                    if (result.getStatus() == MessageCodes.SUCCEED) {
                                        DismissLoading();
                                        ServiceStarter.stopSyncUserInfo();
                                        ServiceStarter.stopLoadData();
                                        AppPrefs.clearAll2();
                                        ServiceStarter.startImLogin(0);
                                        App.clearCurrentUser();
                                        openPage("Splash");
                                        new MessageDao().clear();
                                        finish();
                                        EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                                    } else if (result.getStatus() == MessageCodes.WRONG_CREDENTIALS) {
                                        ShowTopErrMsg(R.string.error_password);
                                    } else {
                                        ShowTopErrMsg(R.string.diasble_error);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    ShowTopErrMsg(R.string.diasble_error);
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        } else {
                            // As in the delete branch, only this block depends on a user existing;
                            // the lines after it always run.
                            if (App.getCurrentUser() != null) {
                                ServiceStarter.stopSyncUserInfo();
                                ServiceStarter.stopLoadData();
                                AppPrefs.clearAll2();
                                ServiceStarter.startImLogin(0);
                            }
                            App.clearCurrentUser();
                            openPage("Splash");
                            new MessageDao().clear();
                            finish();
                            EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
        }
    }


    /**
     * Sets the title and shows the back button in place of toolbar_rl_none.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.disable_title);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        toolbar_rl_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each handle is cancelled only if it was set, then the base class teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (cancelable != null)
            cancelable.cancel();
        if (passwordCancelable != null)
            passwordCancelable.cancel();
        super.onDestroy();
    }
}
