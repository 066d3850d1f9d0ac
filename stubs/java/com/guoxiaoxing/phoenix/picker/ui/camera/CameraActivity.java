// Stand-in for the Phoenix media picker's camera screen, which is not served: asks the system camera
// for a photo (front camera when INTENTKEY_ISFRONT), stores it as a JPEG in the PHOENIX_OPTION save
// path and returns it as the one MediaEntity of Phoenix.result. INTENTKEY_VERIFYTYPE (the pose to
// copy) is shown by the calling screen, not here. Needs an <activity> entry in the manifest.
package com.guoxiaoxing.phoenix.picker.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CameraActivity extends Activity {

    private static final int CAPTURE = 1;

    private PhoenixOption option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = getIntent().getParcelableExtra("PHOENIX_OPTION");
        if (option == null) {
            option = new PhoenixOption();
        }
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (getIntent().getBooleanExtra("INTENTKEY_ISFRONT", false)) {
                capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
            try {
                startActivityForResult(capture, CAPTURE);
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object extra = data.getExtras().get("data");
            if (extra instanceof Bitmap) {
                bitmap = (Bitmap) extra;
            }
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = new File(option.getSavePath() != null ? option.getSavePath() : getCacheDir().getAbsolutePath());
        dir.mkdirs();
        File out = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<MediaEntity> list = new ArrayList<>();
        list.add(new MediaEntity(out.getAbsolutePath(), null));
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Phoenix.EXTRA_RESULT, list);
        setResult(RESULT_OK, result);
        finish();
    }
}
