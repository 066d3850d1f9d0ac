/*
 * Lets the user write and send a feedback report with a title, a body, up to three pictures and,
 * when there is no session, a contact email. onCreate decides from the current user's session
 * whether email is needed, and seeds the image grid with an add tile. The adapter's add click
 * opens the Phoenix picker, and its result arrives in onActivityResult, which puts the pictures
 * into mMediaBean ahead of that tile. mMediaBean is the one list the adapter shows,
 * refreshImageLayout counts and the Post button reads. Posting checks the fields, gathers the
 * picture paths and sends everything through UserApi, keeping the request in cancelable so
 * onDestroy can cancel it.
 */
package android.core.compat.activity;

import app.adapter.MediaAlbumAdapter;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MediaBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.ScrollGridLayoutManager;
import android.core.compat.view.toastmsg.ToastMessage;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AddressFormatter;
import app.util.AppUtils;
import app.util.DensityUtils;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;
import listener.OnItemClickListener;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.att_feedback_tv_email)
    private TextView att_feedback_tv_email;
    @ViewInject(R.id.att_feedback_connect)
    private EditText act_feedback_connect;
    @ViewInject(R.id.att_feedback_title)
    private EditText act_feedback_title;
    @ViewInject(R.id.att_feedback_email)
    private EditText att_feedback_email;

    @ViewInject(R.id.rvImages)
    RecyclerView rvImages;
    @ViewInject(R.id.tvNumber)
    TextView tvNumber;
    /**
     * Holds the pending upload so onDestroy can cancel it; each call to post replaces it.
     */
    Callback.Cancelable cancelable;
    //图片
    private MediaAlbumAdapter postMomentImageAdapter;
    /**
     * Backing list of the image grid: picked pictures plus at most one add tile whose icond is the
     * add-photo drawable. Pictures are inserted at index 0, so the tile stays last.
     */
    List<MediaBean> mMediaBean = new ArrayList<>();
    private List<MediaEntity> mMediaList = new ArrayList<>();
    /**
     * Set once in onCreate; when true the email field is hidden and not required on submit.
     */
    private boolean isLogin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.set_feedback));
        toolbar_btn_none.setText(R.string.Post);
        // A user counts as signed in only with a non-empty session id; a user object without one
        // still gets the email field.
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {
            att_feedback_tv_email.setVisibility(View.GONE);
            att_feedback_email.setVisibility(View.GONE);
            isLogin = true;
        } else {
            att_feedback_tv_email.setVisibility(View.VISIBLE);
            att_feedback_email.setVisibility(View.VISIBLE);
            isLogin = false;
        }
        // Keeps spaces out of the email field as it is typed.
        setEditTextInhibitInputSpace(att_feedback_email);
        // Grid of three pictures per row.
        rvImages.setLayoutManager(new ScrollGridLayoutManager(3, 1));
        // Seeds the grid with the add tile; every loop in this class tells the tile apart from a
        // picture by its nonzero icond.
        MediaBean mediaBean2 = new MediaBean();
        mediaBean2.setIcond(R.drawable.icon_add_photo);
        mMediaBean.add(mediaBean2);
        postMomentImageAdapter = new MediaAlbumAdapter(this, mMediaBean);
        // After an item click, re-adds the add tile when no entry with a nonzero icond is left, so
        // picking stays possible, then refreshes the counter and the grid height.
        postMomentImageAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                //最后一张是+图标
                boolean isremov = true;
                for (MediaBean mediaBean : mMediaBean) {
                    if (mediaBean.getIcond() != 0) {
                        isremov = false;
                    }
                }
                if (isremov) {
                    MediaBean mediaBean2 = new MediaBean();
                    mediaBean2.setIcond(R.drawable.icon_add_photo);
                    mMediaBean.add(mediaBean2);
                }
                refreshImageLayout();
            }
        });
        postMomentImageAdapter.setAddClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list each time, so the picker opens with nothing preselected.
                mMediaList = new ArrayList<>();
                // The pick limit is 3 - itemCount + 1, for example itemCount 2 (one picture plus
                // the tile) allows 2 more; request code 100 is the one onActivityResult checks
                // for.
                Phoenix.with()
                        .theme(PhoenixOption.THEME_DEFAULT)// 主题 Api.THEME_DARK
                        .fileType(MimeType.ofImage())//显示的文件类型
                        .maxPickNumber(3 - postMomentImageAdapter.getItemCount() + 1)//最大选择数量
                        .minPickNumber(1)//最小选择数量
                        .spanCount(4)//每行个数
                        .enablePreview(true)//支持预览
                        .enableCamera(true)//支持相机
                        .enableAnimation(true)//支持动画
                        .enableCompress(true)//启用压缩
                        .compressPictureFilterSize(100)//压缩最小到xxkb
                        .compressVideoFilterSize(1000)//压缩最小到
                        .thumbnailHeight(160)//缩略图高度
                        .thumbnailWidth(160)//缩略图宽度
                        .savePath(App.cacheDirPath + "/cache/")//文件夹目录
                        .pickedMediaList(mMediaList)//已选文件
                        .videoFilterTime(30)//过滤视频时长 s
                        .mediaFilterSize(50 * 1024)//显示多少kb以下的图片/视频
                        .start(FeedbackActivity.this, 1, 100);//启动选择
            }
        });
        rvImages.setAdapter(postMomentImageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending upload request when the screen is destroyed.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back button and the right-hand Post button are shown again on every resume.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.VISIBLE);
    }

    /************EVENT************/

    @Event(value = {R.id.toolbar_btn_none, R.id.toolbar_rl_back, R.id.tv_support_email})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.toolbar_btn_none:
                //发布
                String title = act_feedback_title.getText().toString();
                String connect = act_feedback_connect.getText().toString();
                String email = att_feedback_email.getText().toString();
                // Signed-in users need a title and content; guests also need an email, and each
                // case shows its own error string.
                if (isLogin) {
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(connect)) {
                        ToastMessage.makeText(this, getString(R.string.feedback_error), ToastMessage.STYLE_ALERT).show();
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(connect) || TextUtils.isEmpty(email)) {
                        ToastMessage.makeText(this, getString(R.string.feedback_error_de), ToastMessage.STYLE_ALERT).show();
                        return;
                    }
                }
                // The loading view stays up until the server answers; the success branch dismisses
                // it.
                ShowLoading(getString(R.string.please_later));
                String urls = "";
                // Collects only real pictures (icond 0), each followed by a comma, so pictures a
                // and b give "a,b,"; the add tile adds nothing.
                for (MediaBean mediaBean : mMediaBean) {
                    if (mediaBean.getIcond()==0){
                        urls = urls+mediaBean.getIconurl()+",";
                    }
                }
                // The email value is sent even when its field is hidden for signed-in users.
                post(email, title, connect, AddressFormatter.format(urls));
                break;
            // Opens a mail app through an ACTION_SENDTO mailto URI addressed to the support
            // address string.
            case R.id.tv_support_email:
                String str = getString(R.string.support_email);
                String mailto = "mailto:" + str;
                Uri uri = Uri.parse(mailto);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_EMAIL, str);
                startActivity(intent);
                break;

        }
    }

    // Updates the picked-image counter and grows the grid height by rows of three
    private void refreshImageLayout() {
        // isremov ends true only when no entry has a nonzero icond, that is, when the add tile is
        // missing.
        boolean isremov = true;
        for (MediaBean mediaBean : mMediaBean) {
            if (mediaBean.getIcond() != 0) {
                isremov = false;
            }
        }
        // The counter leaves out the add tile: two pictures plus the tile give itemCount 3 and
        // show 2/3, and three pictures with no tile show 3/3.
        int n = 0;
        if (!isremov) {
            n = postMomentImageAdapter.getItemCount() - 1;
        } else {
            n = postMomentImageAdapter.getItemCount();
        }
        tvNumber.setText(n + "/" + 3);

        ViewGroup.LayoutParams lp = rvImages.getLayoutParams();
        // Rows of three: 0 to 3 items give one row, 4 to 6 two, 7 to 9 three, and more than 9
        // keeps the default of one; each row is 125dp tall.
        int i = 1;
        if (postMomentImageAdapter.getItemCount() >= 0 && postMomentImageAdapter.getItemCount() <= 3) {
            i = 1;
        } else if (postMomentImageAdapter.getItemCount() > 3 && postMomentImageAdapter.getItemCount() <= 6) {
            i = 2;
        } else if (postMomentImageAdapter.getItemCount() > 6 && postMomentImageAdapter.getItemCount() <= 9) {
            i = 3;
        }
        lp.height = DensityUtils.dp2px(125) * i;
        rvImages.setLayoutParams(lp);
    }

    private void post(String email, String title, String connect, String ph) {
        // Sends the form together with the app version code and device info; ph is the formatted
        // picture list.
        cancelable = UserApi.uploadFeedback(email, title, connect, AppUtils.getVersionCode(mContext), AppUtils.getDeviceInfo(mContext), ph, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // On success the message is shown and the activity closes 1.5 seconds later
                // through the xUtils task poster; any other status is shown as a server error.
                if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                    DismissLoading();
                    ShowTopMsg(R.string.feedback_post_success);
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                } else {
                    showSerErrorMsg(responseBean.getStatus());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the generic network error.
                NetWorkErr();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 禁止Edittext输入空格
     */
    private void setEditTextInhibitInputSpace(EditText editText) {
        // An input whose source is exactly one space is replaced with an empty string; returning
        // null accepts anything else unchanged, so pasted text that contains spaces still goes in.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        // setFilters replaces the field's whole filter array with this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 100 with RESULT_OK and data present; a cancelled pick leaves the
        // grid as it was.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // 图片选择结果回调
            mMediaList = Phoenix.result(data);
            // Each picked item goes to index 0 so the add tile stays last; the grid shows the
            // compressed path when there is one and otherwise the local path.
            for (MediaEntity item : mMediaList) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setUrl(item.getLocalPath());
                mediaBean.setIconurl(TextUtils.isEmpty(item.getCompressPath()) ? item.getLocalPath() : item.getCompressPath());
                mMediaBean.add(0, mediaBean);
            }
            // With three pictures the add tile sits at index 3 and is removed: one old picture
            // plus two new picks give [new, new, old, tile], and the tile goes, which stops
            // further adds.
            if (mMediaBean.size() > 3) {
                mMediaBean.remove(3);
            }
            // Redraws the grid, then updates the counter and the height for the new item count.
            postMomentImageAdapter.notifyDataSetChanged();
            refreshImageLayout();
        }
    }

}
