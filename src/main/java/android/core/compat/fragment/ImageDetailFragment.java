/*
 * Shows one image in a zoomable view. For URLs marked as blurred, it shows a lock overlay with an
 * access-request button instead. newInstance stores the URL and an optional user code as
 * arguments, and onCreate reads them back. onCreateView then looks up the views, and
 * onActivityCreated uses both to decide what to display. A request click changes the button at
 * once and sends the request through sendRequest. The button is restored if the server refuses or
 * the call fails.
 */
package android.core.compat.fragment;

import android.core.compat.app.App;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.ProgressWheel;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.FrescoImageLoader;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;

import me.relex.photodraweeview.PhotoDraweeView;

import album.AlbumAccessHelper;

public class ImageDetailFragment extends Fragment {
    private String url;
    private String code;
    private PhotoDraweeView photoDraweeView;
    private ConstraintLayout lockLayout;
    private Button requestButton;
    private FrameLayout viewFl;
    private ProgressWheel loadingWheel;
    private String videoFileName;
    private String videoPath;

    public static ImageDetailFragment newInstance(String code, String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        // The code is stored only when it is non-empty, so onCreate reads null when it is absent.
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        if (!TextUtils.isEmpty(code)) {
            args.putString("code", code);
        }
        f.setArguments(args);

        return f;
    }

    private void sendRequest(String userCode, Button button) {
        UserApi.requestPrivateAlbum(App.getCurrentUser().getSessionid(), userCode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A success response opens the album for that user through AlbumAccessHelper. Any
                // other status returns the button to its "request" look so the user can try again.
                if (responseBean.getStatus() == MessageCodes.SUCCEED) {
                    AlbumAccessHelper.openAlbum(userCode);
                } else {
                    button.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                    button.setText(R.string.label_request);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed call also restores the "request" look that the click handler replaced.
                button.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                button.setText(R.string.label_request);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lock overlay and loading wheel start hidden; the branches below show the overlay
        // only for blurred URLs.
        lockLayout.setVisibility(View.GONE);
        loadingWheel.setVisibility(View.GONE);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button button = (Button) v;
                // The button changes to "requested" before the server answers, and sendRequest
                // reverts it on failure.
                v.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                button.setText(R.string.label_requested);
                sendRequest(code, button);
            }
        });

        if (!TextUtils.isEmpty(videoFileName) && videoFileName.contains("mp4")) {

        } else {
            if (!TextUtils.isEmpty(url)) {
                photoDraweeView.setVisibility(View.VISIBLE);
                // Set the image URI
                if (url.contains("fuzzyimage")) {
                    FrescoImageLoader.loadRoundedImage(photoDraweeView, url);
                    lockLayout.setVisibility(View.VISIBLE);
                    // The request button needs a user code to send, so it is hidden when none was
                    // given.
                    if (TextUtils.isEmpty(code)) {
                        requestButton.setVisibility(View.GONE);
                    } else {
                        requestButton.setVisibility(View.VISIBLE);
                        // "norequest" in the URL decides whether the button starts in the
                        // "request" or the "requested" state.
                        if (url.contains("norequest")) {
                            requestButton.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_request));
                            requestButton.setText(R.string.label_request);
                        } else {
                            requestButton.setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_requested));
                            requestButton.setText(R.string.label_requested);
                        }
                    }
                } else {
                    // A plain URL is loaded into the zoomable view, with no lock and no button.
                    photoDraweeView.setPhotoUri(Uri.parse(url));
                    lockLayout.setVisibility(View.GONE);
                    requestButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments may be absent, in which case both fields stay null.
        url = getArguments() != null ? getArguments().getString("url") : null;
        code = getArguments() != null ? getArguments().getString("code") : null;
        if (url != null) {
            videoFileName = url.substring(url.lastIndexOf('/') + 1);
            videoPath = App.cacheDirPath + "/video/" + videoFileName;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are the ones that onActivityCreated configures, which relies on
        // onCreateView running first.
        final View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoDraweeView = (PhotoDraweeView) view.findViewById(R.id.photo_drawee_view);
        lockLayout = view.findViewById(R.id.fgt_image_lock);
        requestButton = view.findViewById(R.id.btnRequest);
        viewFl = view.findViewById(R.id.view_fl);
        loadingWheel = view.findViewById(R.id.loading);
        return view;
    }
}
