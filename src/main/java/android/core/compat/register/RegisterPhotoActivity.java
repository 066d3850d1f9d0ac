/*
 * Drives the head-image step and the final registration call. A tap on the image area opens the
 * gallery picker, and its first result goes to cropping. The cropped image is uploaded, and the
 * returned URL is stored on App.tempUser. Continue only calls registUser() once that URL is
 * non-empty. On success the logged-in user is replaced, tempUser is reset and a "Register" close
 * event finishes every subscribed registration page, this one included. The contact_us link is
 * revealed on each failure path here.
 */
package android.core.compat.register;

import android.content.Intent;
import android.core.compat.activity.FeedbackActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.toastmsg.ToastMessage;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.util.AppPrefs;
import app.util.FrescoImageLoader;

import app.common.MessageCodes;

import app.net.UserApi;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Last registration step. It needs an uploaded head image, then sends App.tempUser to
 * UserApi.register and moves on to the "Main" page.
 */
@ContentView(R.layout.activity_register_photo)
public class RegisterPhotoActivity extends BaseActivity {

    @ViewInject(R.id.sdvHeadimg)
    private SimpleDraweeView sdvHeadimg;
    @ViewInject(R.id.ivPhoto)
    private ImageView ivPhoto;
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;
    @ViewInject(R.id.contact_us)
    private View contact_us;
    /**
     * Replaced by a fresh empty list right before each picker launch.
     */
    private List<MediaEntity> mMediaList = new ArrayList<>();
    @Event({R.id.btnContinue, R.id.toolbar_rl_back,R.id.contact_us ,R.id.rlHeadimage})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:       //返回
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.rlHeadimage:       //上传头像
                // When AppPrefs.isFlagF() is true, the picker opens only from the dialog's click
                // listener, and the flag is reset there after the launch; otherwise the picker
                // opens at once.
                if(AppPrefs.isFlagF()){
                    showSuccessMsg(R.string.mypro_public_headimg_add, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                            mMediaList = new ArrayList<>();
                            pickFromGallery(1,mMediaList);
                            AppPrefs.resetFlagF();
                        }
                    });
                }else{
                    mMediaList = new ArrayList<>();
                    pickFromGallery(1,mMediaList);
                }
                break;
            case R.id.btnContinue:
                // The check is on the uploaded URL, not on the preview, so an image that was
                // picked but never uploaded still blocks registration.
                if (TextUtils.isEmpty(App.tempUser.getNewheadimg())) {
                    contact_us.setVisibility(View.VISIBLE);
                    ToastMessage.makeText(this, getString(R.string.enter_reg_headimg), ToastMessage.STYLE_ALERT).show();
                    return;
                } else {
                    registUser();
                }
                break;
            case R.id.contact_us:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }


    private void registUser() {
        // The loading view is dismissed first in the cancel, error and success callbacks, so each
        // outcome hides it before showing anything else.
        ShowLoading();
        UserApi.register(App.tempUser, new Callback.CommonCallback<ResponseBean>(){
            @Override
            public void onCancelled(CancelledException e) {
                DismissLoading();
            }

            @Override
            public void onError(Throwable e, boolean b) {
                DismissLoading();
                showErrorMsg(R.string.re_ser_err);
                contact_us.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseBean result) {
                DismissLoading();
                // Any status other than MessageCodes.SUCCEED keeps the user on this page, reveals
                // contact_us and passes the status to showSerErrorMsg.
                if(result.getStatus() == MessageCodes.SUCCEED){
                    CloseThis = true;
                    UserBasicBean userBasic = JSON.parseObject(result.getResult(), UserBasicBean.class);
                    // The server's user object receives the password typed earlier, when tempUser
                    // still holds a non-empty one, before it goes to App.updateUser.
                    if(App.tempUser!=null && !TextUtils.isEmpty(App.tempUser.getPassword())){
                        userBasic.setPassword(App.tempUser.getPassword());
                    }
                    App.updateUser(userBasic);
                    ServiceStarter.startLoadData();
                    // The next page opens before tempUser is replaced and before the close event
                    // is posted. Because this activity is subscribed, that event finishes it too.
                    openNextPage();
                    // A fresh UserBasicBean clears the registration data, so a later registration
                    // starts from empty fields.
                    App.tempUser = new UserBasicBean();
                    EventBus.getDefault().post(new CloseActivityEvent("Register"));
                }else{
                    contact_us.setVisibility(View.VISIBLE);
                    showSerErrorMsg(result.getStatus());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event){
        if ("Register".equals(event.getPageName())){
            finish();
        }
    }

    protected void initToolbar() {
        setToolBgAlpha(0.f);
        showTitle(2);
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        CloseThis = true;
        initToolbar();
        EventBus.getDefault().register(this);
        // When tempUser already has an uploaded head image, it is shown again on entry, with the
        // gender code passed to the loader.
        if(App.tempUser!=null && !TextUtils.isEmpty(App.tempUser.getNewheadimg())){
            FrescoImageLoader.loadUrlWithRadius(sdvHeadimg,App.tempUser.getNewheadimg(),App.tempUser.getGender());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes only this page; tempUser keeps any uploaded head image, so it is shown
            // again on a return visit.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openNextPage() {
        openPage("Main");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK, from either request, including a cancelled pick,
        // reveals contact_us and passes data to handleCropError.
        if (resultCode == RESULT_OK) {
            // 100: image picker result, 69: crop result
            if (requestCode == 100) {
                List<MediaEntity> list = Phoenix.result(data);
                // Only the first picked item is cropped, and an empty or null list is reported as
                // an image load error.
                if (list != null && list.size() > 0) {
                    startCropActivity(Uri.parse(list.get(0).getLocalPath()));
                } else {
                    contact_us.setVisibility(View.VISIBLE);
                    showErrorMsg(R.string.system_imageload_error);
                }
            } else if (requestCode == 69) {
                // The cropped image is uploaded. The callback changes state only for a non-empty
                // URL, so an empty one leaves tempUser as it was and Continue stays blocked.
                uploadFileToService(data,5, new UploadCallback() {
                    @Override
                    public void onResult(final String newHeadImageUrl) {
                        if (!TextUtils.isEmpty(newHeadImageUrl)) {
                            App.tempUser.setNewheadimg(newHeadImageUrl);
                            // headimgstate is set to 1 together with the URL, the preview loads
                            // the new image and ivPhoto switches to icon_upload_photo_s.
                            App.tempUser.setHeadimgstate(1);
                            FrescoImageLoader.loadUrlWithRadius(sdvHeadimg,newHeadImageUrl,App.tempUser.getGender());
                            ivPhoto.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_upload_photo_s));
                        }
                    }
                });
            }
        } else {
            contact_us.setVisibility(View.VISIBLE);
            handleCropError(data);
        }
    }



}
