/*
 * Base fragment with loading, error and success dialogs, toasts, a camera/audio/storage permission
 * request and a shortcut to the app's notification settings. mContext is captured in onCreate and
 * cast to Activity or BaseActivity by the toast and permission methods. The view is created by
 * xUtils injection. Permission results are handled only for request code 0 with fine location
 * first, passing the outcome to a PermissionCallback if one is set. Several methods are empty
 * hooks for subclasses.
 */
package android.core.compat.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.view.toastmsg.ToastMessage;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.MessageCodes;
import app.util.AppUtils;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import listener.PageListener;
import listener.PermissionCallback;

public abstract class BaseFragment<T> extends Fragment {
    /**
     * onRequestPermissionsResult handles only this code; checkPermission requests under
     * REQ_PERMISSION_CODE instead.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    public static final int REQ_PERMISSION_CODE = 0x1000;
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * A single loading dialog is created lazily and reused for the fragment's lifetime.
     */
    private SweetAlertDialog pDialog = null;
    /**
     * Set in onCreate, so it is null before that.
     */
    public Context mContext;

    private PageListener pageListener;

    public BaseFragment setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    public void DismissLoading() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    public void ShowLoading() {
        if (pDialog == null) {
            // Reusing the dialog means a repeated ShowLoading call only updates the title of the
            // same dialog.
            pDialog = new SweetAlertDialog(getContext(), 5);
        }
        pDialog.setTitleText(getString(R.string.system_loading)).show();
    }

    public void ShowLoading(int msgres) {
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(getContext(), 5);
        }
        pDialog.setTitleText(getString(msgres)).show();
    }

    public void showErrorMsg(int msgres) {
        // Each message dismisses the loading dialog first, then shows a new dialog on every call.
        DismissLoading();
        new SweetAlertDialog(getContext(), 1).setTitleText(getString(msgres)).show();
    }

    public void showSerErrorMsg(int code) {
        DismissLoading();
        new SweetAlertDialog(getContext(), 1).setTitleText(MessageCodes.getLocalizedMessage(code)).show();
    }

    public void showErrorMsg(int msgres, final SweetAlertDialog.OnSweetClickListener listenerEvent) {
        DismissLoading();
        new SweetAlertDialog(getContext(), 1).setConfirmClickListener(listenerEvent).setTitleText(getString(msgres)).show();
    }

    public void showSuccessMsg(int msgres) {
        DismissLoading();
        new SweetAlertDialog(getContext(), 2).setTitleText(getString(msgres)).show();
    }

    public void showSuccessMsg(int msgres, final SweetAlertDialog.OnSweetClickListener listenerEvent) {
        DismissLoading();
        new SweetAlertDialog(getContext(), 2).setConfirmClickListener(listenerEvent).setTitleText(getString(msgres)).show();
    }

    public void ToastShow(String Msg) {
        // mContext must be an Activity; nothing is shown before onCreate or while the Activity is
        // finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            DismissLoading();
            ToastMessage.makeText((Activity) mContext, Msg, ToastMessage.STYLE_INFO).show();
        }
    }

    public String ckeckIsNull(String string) {
        // Non-empty text gets a trailing comma unless it is "null" in any case: "Paris" gives
        // "Paris,", while "NULL" or "" gives "".
        if (! TextUtils.isEmpty(string) && !"null".equals(string.toLowerCase())) {
            return string + ",";
        }
        return "";
    }

    // 定义权限参数
    public int mGrantedCount = 0;

    // 创建一个监听事件对象
    private PermissionCallback mPermissionsListtenerEvent = null;

    /**
     * Returns true without checking below Android M; on M and later it gathers whichever of
     * camera, audio and storage are missing, and if any are, requests them through mContext (which
     * must be a BaseActivity) and returns false so the caller waits for the result.
     */
    public boolean checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            //获取相机权限权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            //获取录音权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            //获取读取权限权限
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions((BaseActivity) mContext, permissions.toArray(new String[permissions.size()]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    public void goToSetting() {
        Intent localIntent = new Intent();

        // Android O and later use the official package extra; 5.0 to 7.1 use the "app_package" and
        // "app_uid" extras; older versions open the app details page instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, App.getInstance().getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra("app_package", App.getInstance().getPackageName());
            localIntent.putExtra("app_uid", App.getInstance().getApplicationInfo().uid);
        } else {
            //这种方案适用于 API 21 以下
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", App.getInstance().getPackageName(), null));
        }

        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }

    /**
     * Default hooks: nextCheck returns false and the next two do nothing until a subclass
     * overrides them.
     */
    public boolean nextCheck() {
        return false;
    }

    public void hideFragment() {}

    public void addBrowserUser(RecyclerView browser, List<T> list, int livingShowView) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; later methods use this Context rather than calling getContext again.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout declared for this fragment and injects its annotated view
        // fields.
        View view = x.view().inject(this, inflater, container);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Reacts only when the first permission is ACCESS_FINE_LOCATION; any other result
                // for this code gets no response.
                if (permissions.length > 0 && grantResults.length > 0
                        && Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissions[0])) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (mPermissionsListtenerEvent != null) {
                            mPermissionsListtenerEvent.Callback(true);
                        }
                    } else {
                        // On denial an error dialog whose confirm button opens the app settings is
                        // shown, and then the callback receives false.
                        showErrorMsg(R.string.system_permission, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                                AppUtils.openAppSettings(mContext);
                            }
                        });

                        if (mPermissionsListtenerEvent != null) {
                            mPermissionsListtenerEvent.Callback(false);
                        }
                    }
                }
                break;

            default:
                break;

        }
	}
}
