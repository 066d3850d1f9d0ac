/*
 * Runs a pose-photo verification: it picks a random pose and shows a sample of it. It then
 * captures a front-camera photo, tags the file and uploads it. Three panels act as steps (start,
 * pose sample, captured preview), and each handler shows one and hides the other two. onCreate
 * must set the camera options and pose before InitView draws the sample. The camera result stores
 * the photo path in mPath, which the confirm button uploads through postVerify; success marks the
 * user pending, posts refresh events and closes the screen.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.SweetAlertDialog;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AddressUtil;
import app.util.DateUtils;
import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.guoxiaoxing.phoenix.picker.ui.camera.CameraActivity;
import com.guoxiaoxing.phoenix.picker.ui.camera.config.VerifyType;
import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;

import event.CoinsUpdatedEvent;
import event.DialogDismissEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import listener.PermissionCallback;

@ContentView(R.layout.activity_verify_photo)
public class VerifyPhotoActivity extends BaseActivity {

    @ViewInject(R.id.llStartVerified)
    private LinearLayout llStartVerified;

    @ViewInject(R.id.llReadyVerified)
    private LinearLayout llReadyVerified;

    @ViewInject(R.id.llVerified)
    private LinearLayout llVerified;

    @ViewInject(R.id.sdvHeadimg)
    private SimpleDraweeView sdvHeadimg;

    @ViewInject(R.id.sdvLikeThis)
    private SimpleDraweeView sdvLikeThis;

    @ViewInject(R.id.sdvVerifiedLikeThis)
    private SimpleDraweeView sdvVerifiedLikeThis;

    @ViewInject(R.id.sdvVerifiedUserHeadImg)
    private SimpleDraweeView sdvVerifiedUserHeadImg;

    private PhoenixOption mPhoenixOption;

    /**
     * Chosen in onCreate; sent to the camera, written into the photo's EXIF tag and uploaded with
     * the photo, so all three carry the same pose.
     */
    private int mPoseType = 0;

    /**
     * Request code that onActivityResult checks before reading a camera result.
     */
    private final int VERIFY_PHOTO_CODE = 911;

    private List<MediaEntity> mMediaList = new ArrayList<>();

    /**
     * Path of the captured photo: set in onActivityResult and cleared there when tagging fails.
     * btnYes checks it to choose between uploading and returning to the pose step.
     */
    private String mPath;

    private void InitView(){
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        llStartVerified.setVisibility(View.VISIBLE);
        llReadyVerified.setVisibility(View.GONE);
        llVerified.setVisibility(View.GONE);
        // Starts as the male hi pose, so a pose type matching none of the branches below still
        // gets a sample image.
        int drawable = R.drawable.icon_pose_male_hi;
        // Reads the current user without a check; onCreate has already finished the screen when
        // there is none.
        FrescoImageLoader.loadUrlImage(sdvHeadimg, AddressUtil.getHeadImageUrl(),false,App.getCurrentUser().getGender());

        if(mPoseType == VerifyType.MALE_OK.getValue()){
            drawable = R.drawable.icon_pose_male_ok;
        }else if(mPoseType == VerifyType.MALE_HI.getValue()){
            drawable = R.drawable.icon_pose_male_hi;
        }else if(mPoseType == VerifyType.FEMALE_OK.getValue()){
            drawable = R.drawable.icon_pose_female_ok;
        }else if(mPoseType == VerifyType.FEMALE_GOOD.getValue()){
            drawable = R.drawable.icon_pose_female_good;
        }else if(mPoseType == VerifyType.FEMALE_HISS.getValue()){
            drawable = R.drawable.icon_pose_female_hiss;
        }
        // The same sample goes to the pose-step view and the preview view so the photo can be
        // compared with it.
        FrescoImageLoader.loadResourceImageScaled(sdvLikeThis, drawable,null,400);
        FrescoImageLoader.loadResourceImageScaled(sdvVerifiedLikeThis, drawable,null,400);

    }

    @Event({R.id.toolbar_rl_back, R.id.btnReady, R.id.btnGetVerified, R.id.btnRetry, R.id.btnYes, R.id.contact_us})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.btnGetVerified:
                // Moves from the start panel to the pose sample panel; btnYes and every failure
                // dialog repeat this same switch.
                setToolbarTitle(getString(R.string.label_pose_this));
                llStartVerified.setVisibility(View.GONE);
                llReadyVerified.setVisibility(View.VISIBLE);
                llVerified.setVisibility(View.GONE);
                break;
            case R.id.btnReady:
            case R.id.btnRetry:
                // The camera opens only if the permission dialog reports true; a refusal leaves
                // the screen unchanged.
                new PermissionRequestDialog(mContext, new PermissionCallback() {
                    @Override
                    public void Callback(boolean is) {
                        if(!is){
                            return;
                        }
                        Intent intent = new Intent(VerifyPhotoActivity.this, CameraActivity.class);
                        intent.putExtra("INTENTKEY_ISFRONT", true);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("PHOENIX_OPTION", mPhoenixOption);
                        intent.putExtras(bundle);
                        // The pose type travels with the request, so the camera receives the pose
                        // shown in the sample.
                        intent.putExtra("INTENTKEY_VERIFYTYPE", mPoseType);
                        startActivityForResult(intent, VERIFY_PHOTO_CODE);
                    }
                }, App.getInstance().getMediaPermissions()).show();
                break;
            case R.id.btnYes:
                // An empty path, for example after a failed EXIF write, sends the user back to the
                // pose step instead of uploading.
                if(!TextUtils.isEmpty(mPath)){//可以进行图片上传了
                    postVerify(mPath, mPoseType);
                }else{
                    setToolbarTitle(getString(R.string.label_pose_this));
                    llStartVerified.setVisibility(View.GONE);
                    llReadyVerified.setVisibility(View.VISIBLE);
                    llVerified.setVisibility(View.GONE);
                }
                break;
            case R.id.contact_us:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    private void postVerify(String path, int postType){
        ShowLoading();
        UserApi.uploadVerifyPhoto(path, postType, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                DismissLoading();
                // Only SUCCEED counts; any other status shows the error dialog that returns to the
                // pose step, with mPath kept.
                if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                    // State 1 is set and saved before the event is posted, because VerifyActivity
                    // closes only when it sees state 1 on the current user.
                    App.getCurrentUser().setVerifystate(1);
                    App.saveUser();
                    showSuccessMsg(R.string.label_verify_success, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                            // The events are posted only when the success dialog is tapped, and
                            // finish follows them.
                            EventBus.getDefault().post(new CoinsUpdatedEvent());
                            EventBus.getDefault().post(new DialogDismissEvent("VerifyDialog"));
                            finish();
                        }
                    });
                } else {
                    showErrorMsg(R.string.sys_request_failed, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                            setToolbarTitle(getString(R.string.label_pose_this));
                            llStartVerified.setVisibility(View.GONE);
                            llReadyVerified.setVisibility(View.VISIBLE);
                            llVerified.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showErrorMsg(R.string.sys_request_failed, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                        setToolbarTitle(getString(R.string.label_pose_this));
                        llStartVerified.setVisibility(View.GONE);
                        llReadyVerified.setVisibility(View.VISIBLE);
                        llVerified.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VERIFY_PHOTO_CODE) {
            if (resultCode == RESULT_OK) {
                // A cancelled result, an empty list or a user without a user code changes nothing,
                // and mPath keeps any earlier photo's path.
                List<MediaEntity> mList = Phoenix.result(data);
                if (mList != null && mList.size() > 0) {
                    MediaEntity mMediaEntity = mList.get(0);
                    if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getUsercode())) {
                        try {
                            // The compressed copy is preferred; the local file is used only when
                            // no compressed path exists.
                            if (!TextUtils.isEmpty(mMediaEntity.getCompressPath())){
                                mPath = mMediaEntity.getCompressPath();
                            }else{
                                mPath = mMediaEntity.getLocalPath();
                            }
                            // Example: user code abc, gmtMillis returning 123 and pose 4 give
                            // abc#123#4. This is Base64-encoded with DEFAULT flags, which wrap
                            // long output and end it with a newline, and stored as the image
                            // description.
                            String strbuff = App.getCurrentUser().getUsercode() + "#" + DateUtils.gmtMillis() + "#" + mPoseType;
                            ExifInterface exifInterface = null;
                            exifInterface = new ExifInterface(mPath);
                            exifInterface.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, Base64.encodeToString(strbuff.getBytes(), Base64.DEFAULT));
                            // saveAttributes rewrites the file in place, so the file later
                            // uploaded from mPath carries the tag.
                            exifInterface.saveAttributes();

                            FrescoImageLoader.loadLocalFile(sdvVerifiedUserHeadImg, mPath);
                            llStartVerified.setVisibility(View.GONE);
                            llReadyVerified.setVisibility(View.GONE);
                            llVerified.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Clearing the path stops btnYes from uploading this photo; the dialog
                            // then returns to the pose step.
                            mPath = null;
                            showErrorMsg(R.string.sys_request_failed, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                                    setToolbarTitle(getString(R.string.label_pose_this));
                                    llStartVerified.setVisibility(View.GONE);
                                    llReadyVerified.setVisibility(View.VISIBLE);
                                    llVerified.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.label_verify_photo));
        // The pose choice and InitView both read the user, so a missing user ends the screen
        // before either runs.
        if(App.getCurrentUser() == null){
            finish();
            return;
        }
        int goodCount;
        if(App.getCurrentUser().getGender() == 1){
            goodCount = 2;
        }else{
            goodCount = 3;
        }
        // These options are parcelled into the camera intent on each capture, so the compression
        // and cache save path set here apply there.
        mPhoenixOption = new PhoenixOption();
        mPhoenixOption.enableCompress(true);
        mPhoenixOption.savePath(App.cacheDirPath + "/cache/");
        mPhoenixOption.pickedMediaList(mMediaList);
        mPhoenixOption.compressPictureFilterSize(10);
        // Gender 1 gives nextInt(2)+1, so pose 1 or 2; any other gender gives nextInt(3)+3, so
        // pose 3, 4 or 5.
        mPoseType = new Random().nextInt(goodCount) + ((App.getCurrentUser().getGender() == 1) ? 1 : 3);
        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
