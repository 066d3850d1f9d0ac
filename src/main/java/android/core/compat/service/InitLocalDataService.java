/*
 * Copies the bundled city database from a raw resource into the app's files folder as city.db,
 * then posts the outcome as a CityDbEvent. The data is written to a temporary file and renamed
 * into place, so city.db appears only after a complete write. An existing city.db counts as
 * success without copying.
 */
package android.core.compat.service;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;

import androidx.core.app.JobIntentService;

import org.greenrobot.eventbus.EventBus;
import event.CityDbEvent;
import app.util.IoUtils;

import com.telritix.hookupsapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class InitLocalDataService extends JobIntentService {

    static void enqueueWork(Context context) {
        enqueueWork(context, InitLocalDataService.class, 99993, new Intent());
    }

    /**
     * Returns "ok" when city.db exists or was just written, and "failed" otherwise. It is
     * synchronized on this service instance.
     */
    private synchronized String copyCityDbFile() {

        String result ="failed";
        String path = App.getInstance().getFilesDir().getAbsolutePath();
        FileOutputStream fos =null;
        InputStream inS =null;
        try{

            File file = new File(path, "city.db");
            if (file.exists()) {

                return "ok";
            }else{
                inS = App.getInstance().getResources().openRawResource(R.raw.global_city_all);
                File tmp = new File(path, "city.db.tmp");
                fos = new FileOutputStream(tmp);

                // Uses a 1 MiB buffer. read returns -1 at end of stream, which ends the loop.
                byte[] buffer = new byte[1024*1024];
                int count;
                while ((count = inS.read(buffer)) > 0) {

                    fos.write(buffer, 0, count);
                }
                // The stream is closed before the rename so every byte is on disk first; the
                // finally block closes it again, quietly.
                fos.close();
                // If the rename fails, the temp file stays and "failed" is returned. A later run
                // opens the temp file anew, which truncates it.
                if (!tmp.renameTo(file)) {
                    return result;
                }
                return "ok";
            }

        }catch(Exception ex){

            ex.printStackTrace();
        }finally {

            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(inS);
        }

        return result;


    }

    @Override
    protected void onHandleWork(Intent intent) {

        String copyDataResult=copyCityDbFile();

        // Anything other than "ok", including the result after an exception, posts false.
        if(!"ok".equals(copyDataResult)){

            EventBus.getDefault().post(new CityDbEvent(false));

        }else{

            EventBus.getDefault().post(new CityDbEvent(true));
        }

    }
}
