// Stand-in for the Phoenix media picker, which is not served: the entry points the app calls.
// with() starts the settings of a pick, config() holds the app's ImageLoader, and result(data)
// reads the files of a finished pick (from the system picker, or from CameraActivity).
package com.guoxiaoxing.phoenix.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.guoxiaoxing.phoenix.compress.picture.internal.PictureCompressor;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the settings of the latest start() in static fields, so result() reads any answer with the
 * most recent pick's option. Before any start() the context is null, and content URIs then give no
 * file and no compression.
 */
public class Phoenix {

    /** Extra under which CameraActivity returns its MediaEntity list. */
    public static final String EXTRA_RESULT = "PHOENIX_RESULT";

    private static final Phoenix INSTANCE = new Phoenix();

    private static Context appContext;

    private static PhoenixOption lastOption = new PhoenixOption();

    private ImageLoader imageLoader;

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    public static Phoenix config() {
        return INSTANCE;
    }

    public Phoenix imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Called by PhoenixOption.start: the result is read with these settings. */
    public static void remember(Activity activity, PhoenixOption option) {
        appContext = activity.getApplicationContext();
        lastOption = option;
    }

    public static List<MediaEntity> result(Intent data) {
        List<MediaEntity> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        ArrayList<MediaEntity> fromCamera = data.getParcelableArrayListExtra(EXTRA_RESULT);
        if (fromCamera != null) {
            return fromCamera;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The system picker puts no cap on a multiple pick, so entries past maxPickNumber are
        // dropped here; the library's own screen stops selection at that count.
        int max = Math.max(1, lastOption.getMaxPickNumber());
        for (Uri uri : uris) {
            if (list.size() >= max) {
                break;
            }
            String path = toFile(uri);
            if (path != null) {
                list.add(new MediaEntity(path, compress(path)));
            }
        }
        return list;
    }

    private static String toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        String dirPath = lastOption.getSavePath() != null ? lastOption.getSavePath() : appContext.getCacheDir().getAbsolutePath();
        File dir = new File(dirPath);
        dir.mkdirs();
        String ext = lastOption.getFileType() == MimeType.ofVideo() ? ".mp4" : ".jpg";
        File out = new File(dir, "pick_" + System.nanoTime() + ext);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            Log.w("Phoenix", "cannot copy " + uri, e);
            return null;
        }
        return out.getAbsolutePath();
    }

    private static String compress(String path) {
        if (!lastOption.isEnableCompress() || lastOption.getFileType() == MimeType.ofVideo() || appContext == null) {
            return null;
        }
        if (new File(path).length() <= lastOption.getCompressPictureFilterSize() * 1024L) {
            return path;
        }
        try {
            return PictureCompressor.with(appContext).savePath(lastOption.getSavePath()).load(path).get().getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
