/*
 * Shows a dialog that cannot be cancelled. It holds the current user's avatar and a button that
 * opens the hosting activity's gallery picker. The constructor builds the view once. refreshAvatar
 * reloads the avatar image later, for example when callers show the dialog again. Picked media are
 * collected in a list that is replaced on each button press.
 */
package android.core.compat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导用户上传头像对话框
 */
public class UploadPhotoDialog extends Dialog {

    private List<MediaEntity> selectedMedia = new ArrayList<>();
    private Context context;
    private SimpleDraweeView avatarView;
    private Button uploadButton;

    public UploadPhotoDialog(Context context) {
        super(context, R.style.StarsDialog);
        this.context = context;
        // Back press and outside taps do not close the dialog, so callers must dismiss it
        // themselves.
        setCancelable(false);
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_upload_photo, null));

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 80% of the screen width, e.g. a 1080 px wide display gives 864 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.width = width;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        avatarView = (SimpleDraweeView) findViewById(R.id.dialog_upload_sdv);
        String newheadimg = App.getCurrentUser().getNewheadimg();
        // If the user has no new head image, the older head image is shown instead.
        newheadimg = TextUtils.isEmpty(newheadimg) ? App.getCurrentUser().getHeadimage() : newheadimg;
        FrescoImageLoader.loadUrlWithRadius(avatarView, newheadimg, App.getCurrentUser().getGender());

        uploadButton = (Button) findViewById(R.id.dialog_upload_btn);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new empty list is handed to the picker on each click, so earlier selections
                // are not carried over.
                selectedMedia = new ArrayList<>();
                // The dialog's context must be a BaseActivity, otherwise this cast throws
                // ClassCastException on click.
                BaseActivity activity = (BaseActivity) context;
                activity.pickFromGallery(1, selectedMedia);
            }
        });
    }

    /**
     * 刷新头像
     */
    public void refreshAvatar() {
        // Unlike initView, this reload has no fallback to the older head image when the new one is
        // empty.
        FrescoImageLoader.loadUrlWithRadius(avatarView, App.getCurrentUser().getNewheadimg(), App.getCurrentUser().getGender());
    }

}
