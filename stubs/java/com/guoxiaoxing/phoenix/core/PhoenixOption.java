// Stand-in for the Phoenix media picker, which is not served: the settings of one pick. start()
// opens the system's document picker for pictures or videos; Phoenix.result turns its answer into
// MediaEntity files (copied into savePath, compressed when enableCompress and larger than
// compressPictureFilterSize KB, a smaller one being its own compressed copy). Grid, preview,
// animation, thumbnail and filter settings only shape the original picker screen and are kept
// without effect.
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores every setting and passes all of them through a Parcel, but start() reads only fileType
 * and maxPickNumber. Its type argument is ignored, so each call opens the system picker, whereas
 * the library picks its pick, camera or browse screen by that value.
 */
public class PhoenixOption implements Parcelable {

    /** The picker's theme color; the app sets it at start. */
    public static int THEME_DEFAULT;

    private int theme = THEME_DEFAULT;
    private int fileType = MimeType.ofImage();
    private int maxPickNumber = 1;
    private int minPickNumber = 1;
    private int spanCount = 4;
    private boolean enablePreview;
    private boolean enableCamera;
    private boolean enableAnimation;
    private boolean enableCompress;
    private int compressPictureFilterSize;
    private int compressVideoFilterSize;
    private int thumbnailHeight;
    private int thumbnailWidth;
    private String savePath;
    private int videoFilterTime;
    private int mediaFilterSize;
    private List<MediaEntity> pickedMediaList = new ArrayList<>();

    public PhoenixOption() {
    }

    public PhoenixOption theme(int theme) { this.theme = theme; return this; }

    public PhoenixOption fileType(int fileType) { this.fileType = fileType; return this; }

    public PhoenixOption maxPickNumber(int n) { this.maxPickNumber = n; return this; }

    public PhoenixOption minPickNumber(int n) { this.minPickNumber = n; return this; }

    public PhoenixOption spanCount(int n) { this.spanCount = n; return this; }

    public PhoenixOption enablePreview(boolean b) { this.enablePreview = b; return this; }

    public PhoenixOption enableCamera(boolean b) { this.enableCamera = b; return this; }

    public PhoenixOption enableAnimation(boolean b) { this.enableAnimation = b; return this; }

    public PhoenixOption enableCompress(boolean b) { this.enableCompress = b; return this; }

    /** Pictures up to this many KB are not compressed. */
    public PhoenixOption compressPictureFilterSize(int kb) { this.compressPictureFilterSize = kb; return this; }

    public PhoenixOption compressVideoFilterSize(int kb) { this.compressVideoFilterSize = kb; return this; }

    public PhoenixOption thumbnailHeight(int px) { this.thumbnailHeight = px; return this; }

    public PhoenixOption thumbnailWidth(int px) { this.thumbnailWidth = px; return this; }

    public PhoenixOption savePath(String path) { this.savePath = path; return this; }

    public PhoenixOption videoFilterTime(int seconds) { this.videoFilterTime = seconds; return this; }

    public PhoenixOption mediaFilterSize(int kb) { this.mediaFilterSize = kb; return this; }

    public PhoenixOption pickedMediaList(List<MediaEntity> list) {
        this.pickedMediaList = list != null ? list : new ArrayList<MediaEntity>();
        return this;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public int getCompressPictureFilterSize() {
        return compressPictureFilterSize;
    }

    public int getMaxPickNumber() {
        return maxPickNumber;
    }

    public int getFileType() {
        return fileType;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Opens the picker; the answer comes to activity.onActivityResult under requestCode. */
    public void start(Activity activity, int type, int requestCode) {
        Phoenix.remember(activity, this);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(fileType == MimeType.ofVideo() ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPickNumber > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    protected PhoenixOption(Parcel in) {
        theme = in.readInt();
        fileType = in.readInt();
        maxPickNumber = in.readInt();
        minPickNumber = in.readInt();
        spanCount = in.readInt();
        enablePreview = in.readInt() == 1;
        enableCamera = in.readInt() == 1;
        enableAnimation = in.readInt() == 1;
        enableCompress = in.readInt() == 1;
        compressPictureFilterSize = in.readInt();
        compressVideoFilterSize = in.readInt();
        thumbnailHeight = in.readInt();
        thumbnailWidth = in.readInt();
        savePath = in.readString();
        videoFilterTime = in.readInt();
        mediaFilterSize = in.readInt();
        pickedMediaList = in.createTypedArrayList(MediaEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(theme);
        dest.writeInt(fileType);
        dest.writeInt(maxPickNumber);
        dest.writeInt(minPickNumber);
        dest.writeInt(spanCount);
        dest.writeInt(enablePreview ? 1 : 0);
        dest.writeInt(enableCamera ? 1 : 0);
        dest.writeInt(enableAnimation ? 1 : 0);
        dest.writeInt(enableCompress ? 1 : 0);
        dest.writeInt(compressPictureFilterSize);
        dest.writeInt(compressVideoFilterSize);
        dest.writeInt(thumbnailHeight);
        dest.writeInt(thumbnailWidth);
        dest.writeString(savePath);
        dest.writeInt(videoFilterTime);
        dest.writeInt(mediaFilterSize);
        dest.writeTypedList(pickedMediaList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhoenixOption> CREATOR = new Creator<PhoenixOption>() {
        @Override
        public PhoenixOption createFromParcel(Parcel in) {
            return new PhoenixOption(in);
        }

        @Override
        public PhoenixOption[] newArray(int size) {
            return new PhoenixOption[size];
        }
    };
}
