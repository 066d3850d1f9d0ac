/*
 * Lets the user compose a moment from text and up to nine images and send it to the server. Images
 * come from the launching intent or the picker as MediaEntity lists, which are converted into
 * MediaBean rows for the grid adapter. The static mMediaList is shared by all instances and is
 * replaced by selectPhotos, onActivityResult and onDestroy. Posting compresses the images on a
 * background task, then calls the API, broadcasts MomentPostedEvent and closes the screen a second
 * later.
 */
package android.core.compat.activity;

import app.adapter.MediaAlbumAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MediaBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.view.ScrollGridLayoutManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.guoxiaoxing.phoenix.compress.picture.internal.PictureCompressor;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupsapp.R;

import app.common.IntentKeys;
import app.common.MessageCodes;

import dao.MessageDao;

import event.MomentPostedEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.PermissionCallback;

import app.net.ApiCallback2;
import app.net.UserApi;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.util.AddressFormatter;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.MiscUtils;

@ContentView(R.layout.activity_post_moment)
public class PostMomentActivity extends BaseActivity {

    @ViewInject(R.id.etContext)
    EditText etContext;
    @ViewInject(R.id.rvImages)
    RecyclerView rvImages;
    @ViewInject(R.id.tvNumber)
    TextView tvNumber;

    private MediaAlbumAdapter postMomentImageAdapter;

    /**
     * Backing list of the image grid; each entry uses the entity's compressed path as both url and
     * icon url. The posting checks and the upload both read this list.
     */
    List<MediaBean> mMediaBean = new ArrayList<>();

    public static final int MOMENT_IMAGE_STORE = 101;

    public MessageDao dbDao = new MessageDao();

    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.post_moments));


        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.VISIBLE);
        List<MediaEntity> mediaEntityList = getIntent().getParcelableArrayListExtra(IntentKeys.DATA_KEY);
        if (mediaEntityList != null) {
            // This appends to the static list, so the loop below turns every entry mMediaList
            // holds, not only this intent's, into grid beans.
            mMediaList.addAll(mediaEntityList);
            if (mMediaList != null && mMediaList.size() > 0) {
                for (MediaEntity mediaEntity : mMediaList) {
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setUrl(mediaEntity.getCompressPath());
                    mediaBean.setIconurl(mediaEntity.getCompressPath());
                    mMediaBean.add(mediaBean);
                }
            }
        }

        setRightText(R.string.Post);

        // Three columns per row, matching the per-row height math in ReUI.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        rvImages.setLayoutManager(layoutManager);
        postMomentImageAdapter = new MediaAlbumAdapter(this, mMediaBean);
        postMomentImageAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Removes the entry at that position from mMediaList only when the index exists,
                // then ReUI recomputes the counter and grid height from the adapter's count.
                if (mMediaList != null && mMediaList.size() > position) {
                    mMediaList.remove(position);
                }
                ReUI();
            }
        });
        rvImages.setAdapter(postMomentImageAdapter);
        ReUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event({R.id.toolbar_rl_back, R.id.toolbar_rl_none, R.id.ivAddPhoto})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.toolbar_rl_none:
                // When the resource flag is set, a post needs at least one image and the text may
                // be empty; otherwise it needs non-empty text and images are optional.
                if (getResources().getBoolean(R.bool.features_moments_only_photo)) {
                    if (mMediaBean != null && mMediaBean.size() >= 1) {
                        postMoment();
                    } else {
                        ShowTopErrMsg(R.string.post_image_empty);
                    }
                } else {
                    if (TextUtils.isEmpty(etContext.getText().toString())) {
                        ShowTopErrMsg(R.string.post_content_empty);
                    } else {
                        postMoment();
                    }
                }

                break;
            case R.id.ivAddPhoto:
                // While the AppPrefs flag is set, a dialog comes first; its confirm button opens
                // the picker and clears the flag, so later taps skip the dialog.
                if (AppPrefs.isFlagE()) {
                    showSuccessMsg(R.string.mypro_public_album_add_detail, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sDialog) {
                            openPhotoSelect();
                            AppPrefs.clearFlagE();
                        }
                    });
                } else {
                    openPhotoSelect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The media-permission dialog must report success and the camera permission must already be
     * granted; if requestCamera has to ask, this tap ends without opening the picker.
     */
    private void openPhotoSelect() {
        new PermissionRequestDialog(PostMomentActivity.this, new PermissionCallback() {
            @Override
            public void Callback(boolean isSuccess) {
                if (!isSuccess) {
                    return;
                }
                if (mContext != null && requestCamera(PostMomentActivity.this)) {
                    selectPhotos();
                }
            }
        }, App.getInstance().getMediaPermissions()).show();
    }

    private Callback.Cancelable mCancelable = null;

    /**
     * Builds the upload strings off the main thread because CompressionImage compresses each file
     * synchronously. The result is empty without images; otherwise it holds the joined original
     * paths, then the joined compressed paths.
     */
    private void postMoment() {
        ShowLoading();
        x.task().start(new AbsTask<List<String>>() {
            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                showErrorMsg(R.string.sys_request_failed);
            }

            @Override
            protected List<String> doBackground() {
                List<String> result = new ArrayList<>();
                if (mMediaBean != null && mMediaBean.size() > 0) {
                    String imgs = "";
                    String sImgs = "";
                    for (MediaBean bean : mMediaBean) {
                        // Each path is followed by a comma, so two images a.jpg and b.jpg give
                        // "a.jpg,b.jpg," before AddressFormatter.format is applied.
                        imgs += bean.getUrl() + ",";
                        sImgs += CompressionImage(bean.getUrl()) + ",";
                    }
                    imgs = AddressFormatter.format(imgs);
                    sImgs = AddressFormatter.format(sImgs);
                    result.add(imgs);
                    result.add(sImgs);
                }
                return result;
            }

            @Override
            protected void onSuccess(List<String> result) {

                String[] imgs = null;
                String[] sImgs;
                // With no photos, both arrays stay null and postMoment receives nulls for a
                // text-only post.
                if (result != null && result.size() > 0) {
                    // String.split drops trailing empty strings, so a trailing comma left in the
                    // joined text adds no empty element; "a.jpg,b.jpg," still splits into two
                    // paths.
                    imgs = result.get(0).split(",");
                    sImgs = result.get(1).split(",");
                } else {
                    sImgs = imgs;
                }
                // The text field is read here on the main thread, after the background work, and
                // passed through MiscUtils.applyReplacements before sending.
                String context = MiscUtils.applyReplacements(etContext.getText().toString());

                mCancelable = UserApi.postMoment(imgs, sImgs, context, new ApiCallback2<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        // Only a SUCCEED status counts as posted; any other status is shown
                        // through showSerErrorMsg and the screen stays open for another try.
                        if (result.getStatus() == MessageCodes.SUCCEED) {
                            ShowTopMsg(R.string.post_success);
                            EventBus.getDefault().post(new MomentPostedEvent());
                            // The one-second delay lets the success message be seen before the
                            // activity finishes.
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else {
                            showSerErrorMsg(result.getStatus());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ShowTopErrMsg(R.string.sys_request_failed);
                    }

                    @Override
                    public void onFinished() {
                    }
                });

            }
        });
    }

    /**
     * Returns the absolute path of a compressed copy saved under App.cacheDirPath; empty input, or
     * a null file from the compressor, gives an empty string.
     */
    private String CompressionImage(String path) {
        String Firstcompress = "";
        if (TextUtils.isEmpty(path)) {
            return Firstcompress;
        }
        try {
            File firstFile = PictureCompressor
                    .with(mContext)
                    .savePath(App.cacheDirPath)
                    .load(path)
                    .get();

            if (firstFile != null) {
                Firstcompress = firstFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // on failure the original path is used
            Firstcompress = path;
        }

        return Firstcompress;
    }


    /**
     * Shows the n/9 counter and sets the grid height to the pixel size of 125dp times the row
     * count: one to three images give one row, four to six give two, seven to nine give three;
     * zero or more than nine keep one row.
     */
    private void ReUI() {
        tvNumber.setText(postMomentImageAdapter.getItemCount() + "/9");
        ViewGroup.LayoutParams lp = rvImages.getLayoutParams();
        int hNumber = 1;
        if (postMomentImageAdapter.getItemCount() < 0 || postMomentImageAdapter.getItemCount() > 3) {
            if (postMomentImageAdapter.getItemCount() > 3 && postMomentImageAdapter.getItemCount() <= 6) {
                hNumber = 2;
            } else if (postMomentImageAdapter.getItemCount() > 6 && postMomentImageAdapter.getItemCount() <= 9) {
                hNumber = 3;
            }
        }
        lp.height = DensityUtils.dp2px(125) * hNumber;
        rvImages.setLayoutParams(lp);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static list to a new empty ArrayList, so images picked here are not appended
        // again the next time the screen opens.
        mMediaList = null;
        mMediaList = new ArrayList<>();
    }

    /**
     * Static, so it outlives the activity and is shared by all instances; the picker result
     * replaces it, and onCreate appends intent data to it.
     */
    public static List<MediaEntity> mMediaList = new ArrayList<>();

    /**
     * Gives the picker a new empty list as its picked list and asks for one to nine images, with
     * camera and compression enabled and output cached under App.cacheDirPath plus /cache/.
     */
    public void selectPhotos() {
        mMediaList = new ArrayList<>();
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)
                .fileType(MimeType.ofImage())
                .maxPickNumber(9)
                .minPickNumber(1)
                .spanCount(4)
                .enablePreview(true)
                .enableCamera(true)
                .enableAnimation(true)
                .enableCompress(true)
                .compressPictureFilterSize(100)
                .compressVideoFilterSize(1000)
                .thumbnailHeight(160)
                .savePath(App.cacheDirPath + "/cache/")
                .thumbnailWidth(160)
                .pickedMediaList(mMediaList)
                .videoFilterTime(30)
                .mediaFilterSize(50 * 1024)
                .start(PostMomentActivity.this, 1, MOMENT_IMAGE_STORE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for MOMENT_IMAGE_STORE counts. mMediaList takes the result
        // as it is, while the grid is replaced only when that result is non-empty.
        if (requestCode == MOMENT_IMAGE_STORE && resultCode == RESULT_OK && data != null) {
            mMediaList = Phoenix.result(data);
            if (mMediaList != null && mMediaList.size() > 0) {
                mMediaBean.clear();
                for (MediaEntity mediaEntity : mMediaList) {
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setUrl(mediaEntity.getCompressPath());
                    mediaBean.setIconurl(mediaEntity.getCompressPath());
                    mMediaBean.add(mediaBean);
                }
                postMomentImageAdapter.notifyDataSetChanged();
                ReUI();
            }
        }
    }

    /**
     * Below API 23 this returns true; from API 23 it returns true only if CAMERA is already
     * granted, otherwise it asks the system using REQUEST_CODE_ASK_PERMISSIONS and returns false.
     */
    private boolean requestCamera(Activity activity) {
        if (afterM()) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { // 没有权限，申请权限。
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    private boolean afterM() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        return false;
    }

    /**
     * Starts this screen with preselected media. The list is cast to ArrayList for the intent
     * extra, so passing any other List type throws ClassCastException.
     */
    public static void openPostMoment(Context context, List<MediaEntity> list) {
        Intent intent = new Intent(context, PostMomentActivity.class);
        intent.putParcelableArrayListExtra(IntentKeys.DATA_KEY, (ArrayList) list);
        context.startActivity(intent);
    }
}
