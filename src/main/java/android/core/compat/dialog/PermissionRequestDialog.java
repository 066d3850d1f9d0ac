/*
 * Shows an explanation dialog before the app asks for runtime permissions, or before it sends the
 * user to the overlay settings screen. The constructor picks the icon, title and text from the
 * permission array. show() then checks which permissions are still denied. If none are, it reports
 * success through the callback without showing anything; otherwise it shows the dialog. The button
 * hands the callback to the hosting BaseActivity and launches the system request for only the
 * missing permissions. show() must run before the button is pressed, because it is what fills the
 * missing list the button reads.
 */
package android.core.compat.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.app.BaseActivity;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import listener.PermissionCallback;

/**
 * 权限请求window
 */
public class PermissionRequestDialog extends Dialog {

    /**
     * Used to inflate views and read resources, and cast to Activity and BaseActivity when the
     * button is pressed.
     */
    private Context context;

    /**
     * Branch selection reads only the array length and the first element; the grant check in
     * show() reads every element.
     */
    private String[] permissions;//权限列表

    private PermissionCallback callback;

    /**
     * Permissions still denied, joined with commas, for example "A,B". show() rebuilds it and the
     * button handler splits it back into an array; it stays empty until show() has run.
     */
    private String missingPermissions = "";

    private TextView titleView;//标题

    private TextView contentView;//内容

    private Button actionButton;//行为按钮

    private ImageView iconView;//顶部icon

    /**
     * Visible only in the overlay-permission case, where it replaces the normal icon.
     */
    private ImageView topIconView;//悬浮窗权限的顶部icon

    /**
     * callback may be null, and every call to it checks for that first. setCancelable(false) means
     * back presses do not close the dialog, so it leaves the screen only through the button.
     */
    public PermissionRequestDialog(Context context, PermissionCallback callback, String... permissions) {
        super(context, R.style.StarsDialog);
        this.permissions = permissions;
        this.callback = callback;
        this.context = context;
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_permission_request, null);
        setContentView(rootView);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Example: on a screen 1080 px wide the dialog is 864 px wide.
        double scale=0.8;
        layoutParams.width = (int) (display.widthPixels * scale);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        actionButton = (Button) findViewById(R.id.dialog_request_btn);

        titleView = (TextView) findViewById(R.id.dialogTitle);
        iconView = (ImageView) findViewById(R.id.dialog_sdv);
        topIconView = (ImageView) findViewById(R.id.dialog_sdv_top);
        // Default state is the normal icon shown and the top icon hidden; only the overlay branch
        // swaps them. topIconView is null-checked wherever it is used.
        iconView.setVisibility(View.VISIBLE);
        if(topIconView != null){
            topIconView.setVisibility(View.GONE);
        }

        contentView = (TextView) findViewById(R.id.dialogContent);

        // The branches with three or more permissions come first, so {FINE_LOCATION, x, y} gets
        // the combined text while {FINE_LOCATION} alone falls through to the location-only branch.
        // An array of two that starts with CAMERA matches no branch and keeps the layout's default
        // content.
        if (permissions.length >= 3 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {//多个权限，首个为定位权限
            iconView.setBackgroundResource(R.drawable.icon_requset);
            titleView.setText(R.string.request_permission_title);
            contentView.setText(R.string.request_permission_content);
        } else if (permissions.length >= 3 && permissions[0].equals(Manifest.permission.CAMERA)) {//多个权限，首个为相机权限
            iconView.setBackgroundResource(R.drawable.icon_request_ablum);
            titleView.setText(R.string.request_permission_camera_title);
            contentView.setText(R.string.request_permission_camera_content);
        }else if(permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)){//悬浮窗权限
            iconView.setBackgroundResource(R.drawable.icon_request_appear_top);
            titleView.setText(R.string.request_permission_title_appear);
            contentView.setText(R.string.request_permission_content_appear);
            actionButton.setText(R.string.request_permission_open_appear);
            if(topIconView != null){
                topIconView.setVisibility(View.VISIBLE);
            }
            iconView.setVisibility(View.GONE);
        }else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {//定位权限
            iconView.setBackgroundResource(R.drawable.icon_request_location);
            titleView.setText(R.string.request_permission_location_title);
            contentView.setText(R.string.request_permission_location_content);
        } else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {//存储权限
            iconView.setBackgroundResource(R.drawable.icon_request_ablum);
            titleView.setText(R.string.request_permission_ablum_title);
            contentView.setText(R.string.request_permission_ablum_content);
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, whatever follows; if the context is not a
                // BaseActivity, that is all the click does.
                dismiss();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).mPermissionsListtener = callback;
                    if (permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        // If the overlay permission was granted between show() and the click,
                        // nothing is launched here and no callback is made.
                        if(!Settings.canDrawOverlays(getContext())) {
                            // A "package:" URI with this app's package name opens the overlay
                            // settings page for this app specifically.
                            Uri uri = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                            ((Activity) context).startActivityForResult(intent, 0);
                        }
                    } else {
                        // Example: "A,B" becomes {"A","B"}, requested together with request code
                        // 0.
                        ActivityCompat.requestPermissions((Activity) context, missingPermissions.split(","), 0);
                    }
                }
            }
        });

    }

    @Override
    public void show() {
        // Starts as granted, so the early-exit paths report true.
        int permissionResult = PackageManager.PERMISSION_GRANTED;
        // Below Jelly Bean no check is made and the callback gets true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            if (permissions.length > 0) {

                // The overlay permission is checked with canDrawOverlays instead of
                // checkSelfPermission. Below M it is treated as already allowed.
                if (permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext())) {
                        if (callback != null){
                            callback.Callback(true);
                        }
                    } else {
                        super.show();
                    }
                    return;
                }
                
                // Reset on each call so repeated show() calls do not build up duplicates.
                missingPermissions = "";
                for (String permission : permissions) {
                    permissionResult = ContextCompat.checkSelfPermission(context,permission);
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions += permission;
                        missingPermissions += ",";
                    }
                }
                if (TextUtils.isEmpty(missingPermissions)) {
                    missingPermissions = "";
                } else if (missingPermissions.endsWith(",")) {
                    missingPermissions = missingPermissions.substring(0, missingPermissions.length() - 1);
                }
                // The dialog appears only while something is still denied; when all are granted
                // the callback gets true with no UI.
                if (!TextUtils.isEmpty(missingPermissions)) {
                    super.show();
                } else {
                    if (callback != null){
                        callback.Callback(true);
                    }
                }
            } else {
                // An empty permission array counts as fully granted.
                if (callback != null){
                    callback.Callback(true);
                }
            }
        }else{
            if (callback != null){
                callback.Callback(true);
            }
        }
    }
}
