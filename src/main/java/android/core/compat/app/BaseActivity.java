/*
 * Gives every screen a common base. onCreate injects the subclass's xUtils-annotated layout, views
 * and click handlers and then wires the toolbar's back button, so subclasses must call it before
 * touching those fields. The loading state lives in one reused dialog, which the error, success
 * and message helpers dismiss before showing their own output. The remaining helpers are the ones
 * screens call for toolbar setup, the keyboard, page and profile navigation, image picking and
 * upload, account activation, the version offer, and forwarding permission results to a listener.
 */
package android.core.compat.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.view.ThemeImageView;
import android.core.compat.view.toastmsg.ToastMessage;
import android.core.compat.widget.tablayout.SlidingTabLayout;
import android.core.compat.widget.tablayout.listener.OnTabSelectListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import android.core.compat.activity.UserProfileDetailActivity;
import android.core.compat.im.activity.ChatActivity;

import android.core.compat.bean.MediaBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.bean.VersionRecordBean;
import android.core.compat.service.ServiceStarter;

import app.common.IntentKeys;
import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.page.PageManager;
import app.util.AppPrefs;
import app.util.AppUtils;

import dao.MessageDao;
import event.UploadHeadImageEvent;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.fastjson.JSON;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;

import java.util.List;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import listener.PermissionCallback;

/**
 * Base of every screen: binds the xUtils annotations of the subclass, owns the shared toolbar
 * and offers the loading, message and navigation helpers the screens call.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Both are set to this activity in onCreate and are null before it runs.
     */
    public Context mContext;
    public Activity mActivity;

    /**
     * When true the screen finishes once it has opened another page through openPage.
     */
    public boolean CloseThis = false;

    /**
     * Set by PermissionRequestDialog; told the outcome of the permission request it started.
     */
    public PermissionCallback mPermissionsListtener;

    /**
     * Filled by injection from the subclass's layout. A field stays null when that layout lacks
     * the id, which is why several toolbar methods check for null first.
     */
    @ViewInject(R.id.toolbar_root)
    public View toolbar_root;
    @ViewInject(R.id.toolbar_rl_back)
    public View toolbar_rl_back;
    @ViewInject(R.id.tivBack)
    public ThemeImageView tivBack;
    @ViewInject(R.id.toolbar_title)
    public TextView toolbar_title;
    @ViewInject(R.id.toolbar_tab)
    public SlidingTabLayout toolbar_tab;
    @ViewInject(R.id.toolbar_rl_none)
    public View toolbar_rl_none;
    @ViewInject(R.id.toolbar_btn_none)
    public TextView toolbar_btn_none;
    @ViewInject(R.id.toolbar_rl_close)
    public View toolbar_rl_close;
    @ViewInject(R.id.toolbar_rl_notice)
    public View toolbar_rl_notice;
    @ViewInject(R.id.tvMtNoticeNum)
    public TextView tvMtNoticeNum;
    @ViewInject(R.id.toolbar_rl_menu)
    public View toolbar_rl_menu;
    @ViewInject(R.id.toolbar_rl_save)
    public View toolbar_rl_save;
    @ViewInject(R.id.toolbar_rl_left_sync)
    public View toolbar_rl_left_sync;

    /**
     * Created on the first ShowLoading and reused afterwards. DismissLoading does nothing until
     * then.
     */
    private SweetAlertDialog pDialog = null;

    /**
     * Told the address of a file uploaded by uploadFileToService.
     */
    public interface UploadCallback {
        void onResult(String url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Sets the content view from the subclass's @ContentView, fills the @ViewInject fields and
        // binds the @Event methods. initToolbar must come after it because it reads an injected
        // field.
        x.view().inject(this);
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog that is still showing, so it is not left on a destroyed
        // window.
        DismissLoading();
        super.onDestroy();
    }

    protected void initToolbar() {
        if (toolbar_rl_back != null) {
            // Back only finishes this screen and sets no result.
            toolbar_rl_back.setOnClickListener(v -> finish());
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
            toolbar_title.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    /**
     * 1 shows the bar with its back button only, 2 also shows the title.
     */
    public void showTitle(int type) {
        // Any value other than 2, not only 1, hides the title. Unlike hideAllTitle, this method
        // needs toolbar_rl_back and toolbar_title to exist whenever toolbar_root does.
        if (toolbar_root == null) {
            return;
        }
        toolbar_root.setVisibility(View.VISIBLE);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public void hideAllTitle() {
        if (toolbar_root != null) {
            toolbar_root.setVisibility(View.GONE);
        }
    }

    public void setToolBgAlpha(float alpha) {
        if (toolbar_root != null && toolbar_root.getBackground() != null) {
            // mutate gives this view its own drawable state, so the alpha does not carry over to
            // other views that share the background. The fraction maps to 0–255: 0.5 becomes (int)
            // 127.5 = 127, and 1.0 becomes 255.
            toolbar_root.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
    }

    public void setRightText(int resId) {
        // Expects the layout to contain the right-hand button, since there is no null check here.
        toolbar_rl_none.setVisibility(View.VISIBLE);
        toolbar_btn_none.setText(resId);
    }

    /**
     * Puts the pager's tabs into the toolbar in place of the title.
     */
    public void setTabTitle(ViewPager viewPager, String[] titles, OnTabSelectListener listener) {
        // Needs toolbar_tab in the layout. A null listener leaves any earlier listener in place.
        toolbar_tab.setViewPager(viewPager, titles);
        if (listener != null) {
            toolbar_tab.setOnTabSelectListener(listener);
        }
    }

    public void showTabTitle() {
        toolbar_title.setVisibility(View.GONE);
        toolbar_tab.setVisibility(View.VISIBLE);
    }

    public int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public void DismissLoading() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * One loading dialog is reused across calls.
     */
    public void ShowLoading() {
        ShowLoading(getString(R.string.system_loading));
    }

    public void ShowLoading(String msg) {
        // Later calls only change the title and show the same dialog again.
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(this, 5);
        }
        pDialog.setTitleText(msg).show();
    }

    /**
     * A cancelable loading dialog when true.
     */
    public void ShowLoading(boolean cancelable) {
        // ShowLoading runs first so that pDialog exists before setCancelable. The setting stays on
        // the shared dialog for later ShowLoading calls until it is changed.
        ShowLoading();
        pDialog.setCancelable(cancelable);
    }

    public void showErrorMsg(int msgres) {
        // The error and success dialog helpers dismiss the loading dialog first, so the result
        // replaces the spinner instead of sitting behind it.
        DismissLoading();
        new SweetAlertDialog(this, 1).setTitleText(getString(msgres)).show();
    }

    public void showErrorMsg(int msgres, final SweetAlertDialog.OnSweetClickListener listenerEvent) {
        DismissLoading();
        new SweetAlertDialog(this, 1).setConfirmClickListener(listenerEvent).setTitleText(getString(msgres)).show();
    }

    public void showSerErrorMsg(int code) {
        DismissLoading();
        // MessageCodes turns the server's status code into the text shown.
        new SweetAlertDialog(this, 1).setTitleText(MessageCodes.getLocalizedMessage(code)).show();
    }

    public void showSuccessMsg(int msgres, final SweetAlertDialog.OnSweetClickListener listenerEvent) {
        DismissLoading();
        new SweetAlertDialog(this, 2).setConfirmClickListener(listenerEvent).setTitleText(getString(msgres)).show();
    }

    public void NetWorkErr() {
        showErrorMsg(R.string.system_network_error);
    }

    public void NetWorkErr(final SweetAlertDialog.OnSweetClickListener listenerEvent) {
        showErrorMsg(R.string.system_network_error, listenerEvent);
    }

    public void ShowTopMsg(String msg) {
        DismissLoading();
        // No toast is shown once the screen is finishing.
        if (!isFinishing()) {
            ToastMessage.makeText(this, msg, ToastMessage.STYLE_INFO).show();
        }
    }

    public void ShowTopMsg(int msgres) {
        ShowTopMsg(getString(msgres));
    }

    public void ShowTopErrMsg(int msgres) {
        ToastErrorShow(getString(msgres));
    }

    public void ShowSerErrorTopMsg(int code) {
        ToastErrorShow(MessageCodes.getLocalizedMessage(code));
    }

    public void ToastShow(String msg) {
        ShowTopMsg(msg);
    }

    public void ToastErrorShow(String msg) {
        DismissLoading();
        if (!isFinishing()) {
            ToastMessage.makeText(this, msg, ToastMessage.STYLE_ALERT).show();
        }
    }

    /**
     * Returns the value with a trailing comma, for joining: "Paris" becomes "Paris,". Empty, null
     * or "null" in any case becomes "".
     */
    public String ckeckIsNull(String string) {
        if (!TextUtils.isEmpty(string) && !"null".equals(string.toLowerCase())) {
            return string + ",";
        }
        return "";
    }

    public void closeKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        // Focus is requested first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void openPage(String alias) {
        openPage(alias, null);
    }

    public void openPage(String alias, Bundle args) {
        PageManager.getInstance().openPage(this, alias, args);
        // The new page is opened before finishing, so this screen ends only after the navigation
        // has started.
        if (CloseThis) {
            finish();
        }
    }

    public void openDialog(String alias, Bundle args) {
        PageManager.getInstance().openDialog(this, alias, args);
    }

    public void openUserProfilePage(String usercode, String nickname, int gender, boolean showButton,
                                    int index, boolean isSuggest) {
        Intent intent = new Intent(this, UserProfileDetailActivity.class);
        intent.putExtra(IntentKeys.PROFILE_BASIC_CODE_KEY, usercode);
        intent.putExtra(IntentKeys.PROFILE_BASIC_NAME_KEY, nickname);
        intent.putExtra(IntentKeys.PROFILE_BASIC_GENDER_KEY, gender);
        intent.putExtra(IntentKeys.PROFILE_SHOW_BUTTON_KEY, showButton);
        // Callers with no list position, such as ChatAdapter, pass -1 as the index.
        intent.putExtra(IntentKeys.PROFILE_BASIC_INDEX_KEY, index);
        intent.putExtra(IntentKeys.SELECT_TYPE_KEY, isSuggest);
        startActivity(intent);
    }

    public void openChat(Context context, String usercode, String nickname, int gender) {
        // Starts from the given context rather than from this activity, so a caller may pass
        // another context.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(IntentKeys.PROFILE_BASIC_CODE_KEY, usercode);
        intent.putExtra(IntentKeys.PROFILE_BASIC_NAME_KEY, nickname);
        intent.putExtra(IntentKeys.PROFILE_BASIC_GENDER_KEY, gender);
        context.startActivity(intent);
    }

    /**
     * Opens a store or web address outside the app.
     */
    public void OpenPlay(String url) {
        // Any exception, for instance when no app handles the address, is caught, and the address
        // itself is shown as an error toast.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastErrorShow(url);
        }
    }

    /**
     * Opens the picker for up to max images; the result arrives with request code 100.
     */
    public void pickFromGallery(int max, List<MediaEntity> picked) {
        // Compressed copies are saved under images in the app's cache directory, and picked
        // preselects entries already chosen. At least one image must be picked.
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)
                .fileType(MimeType.ofImage())
                .maxPickNumber(max)
                .minPickNumber(1)
                .enableCompress(true)
                .savePath(App.cacheDirPath + "/images/")
                .pickedMediaList(picked)
                .start(this, 1, 100);
    }

    /**
     * No cropping library is available, so the picked image is handed back unchanged as the crop
     * result, with request code 69.
     */
    public void startCropActivity(Uri source) {
        // onActivityResult runs synchronously here, before startCropActivity returns. A subclass
        // override must handle request code 69 and reads the source from getData.
        onActivityResult(69, RESULT_OK, new Intent().setData(source));
    }

    public void handleCropError(Intent result) {
        // A null result shows nothing.
        if (result != null) {
            showErrorMsg(R.string.system_imageload_error);
        }
    }

    public void uploadFileToService(Intent cropResult, int type, UploadCallback callback) {
        // Reads the path of the result's Uri, so with startCropActivity's result this is the path
        // of the source Uri. The Uri must therefore carry a file path.
        uploadFileToService(cropResult.getData().getPath(), type, callback);
    }

    /**
     * Uploads an image (type 1 public album, 4 head image, 5 sign-up head image, 6 private album)
     * and tells the callback its address.
     */
    public void uploadFileToService(String localPath, final int type, final UploadCallback callback) {
        // The loading dialog is closed by DismissLoading on success, and by NetWorkErr on error,
        // which goes through showErrorMsg.
        ShowLoading();
        UserApi.uploadImage(localPath, null, type, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean rs) {
                DismissLoading();
                // The callback runs only for a successful status. A failed status or a network
                // error shows an error dialog and never calls it.
                if (rs.getStatus() == MessageCodes.SUCCEED) {
                    MediaBean media = JSON.parseObject(rs.getResult(), MediaBean.class);
                    // Album photos join the local media list the album screens read; a new head
                    // image waits for review as the user's new head image.
                    if (type == 1 || type == 6) {
                        new MessageDao().saveMedia(media);
                    } else if (type == 4) {
                        App.getCurrentUser().setNewheadimg(media.getUrl());
                        // The state and the address are saved with the user before
                        // UploadHeadImageEvent goes out, so subscribers read the new values.
                        App.getCurrentUser().setHeadimgstate(1);
                        App.saveUser();
                        EventBus.getDefault().post(new UploadHeadImageEvent(type));
                    }
                    // For type 5 and any other value nothing is stored locally, and the callback
                    // alone gets the address.
                    callback.onResult(media.getUrl());
                } else {
                    showSerErrorMsg(rs.getStatus());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NetWorkErr();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The signed-in account is disabled: offers to activate it again, then enters the app.
     */
    public void onActivationCount() {
        new SweetAlertDialog(this, 3)
                .setTitleText(getString(R.string.account_disabled))
                .setConfirmButtonText(R.string.account_activate)
                .setCancelButtonText(R.string.cancel)
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    ShowLoading();
                    // Activation uses the session id of the stored user, so a current user must
                    // exist.
                    UserApi.activate(App.getCurrentUser().getSessionid(), new ApiCallback2<ResponseBean>() {
                        @Override
                        public void onSuccess(ResponseBean rs) {
                            DismissLoading();
                            if (rs.getStatus() == MessageCodes.SUCCEED) {
                                App.updateUser(JSON.parseObject(rs.getResult(), UserBasicBean.class));
                                // Data loading starts before Main opens, and with CloseThis set
                                // this screen also finishes.
                                ServiceStarter.startLoadData();
                                openPage("Main");
                            } else {
                                showSerErrorMsg(rs.getStatus());
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            NetWorkErr();
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }).show();
    }

    /**
     * The account was deleted; with signOut the stored user is dropped too.
     */
    public void onAccountDele(boolean signOut) {
        if (signOut) {
            App.clearCurrentUser();
        }
        showErrorMsg(R.string.account_deleted);
    }

    /**
     * Offers the newer version that the last data load stored, or says the app is up to date.
     */
    public void LoadUpdateVersion(boolean showUpToDate) {
        // The record is JSON stored by the last data load. An empty record means no version is
        // offered.
        String record = AppPrefs.getStringB();
        final VersionRecordBean version = TextUtils.isEmpty(record) ? null : JSON.parseObject(record, VersionRecordBean.class);
        // Only a strictly higher code offers an update. A stored code of 12 against an installed
        // 11 shows the dialog, while 11 against 11 counts as up to date.
        if (version == null || version.getCode() <= AppUtils.getVersionCode(this)) {
            if (showUpToDate) {
                ShowTopMsg(R.string.version_latest);
            }
            return;
        }
        new SweetAlertDialog(this, 3)
                .setTitleText(version.getName())
                .setContentText(version.getContent())
                .setConfirmButtonText(R.string.version_update)
                .setCancelButtonText(R.string.cancel)
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    // A store address is preferred. Otherwise downurl is passed, with the name and
                    // filemd5, to the download service.
                    if (!TextUtils.isEmpty(version.getStoreurl())) {
                        OpenPlay(version.getStoreurl());
                    } else {
                        ServiceStarter.startDownload(version.getDownurl(), version.getName(), version.getFilemd5());
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a listener the result is ignored.
        if (mPermissionsListtener == null) {
            return;
        }
        // The result counts as granted only when there is at least one result and all of them are
        // granted. An empty array, which the platform delivers when a request is interrupted,
        // gives false, and so does [GRANTED, DENIED].
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        mPermissionsListtener.Callback(granted);
    }
}
