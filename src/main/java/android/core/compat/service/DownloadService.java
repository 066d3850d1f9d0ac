/*
 * Downloads an APK named after a title into the app's external Downloads folder and reports
 * progress and the result through DownloadNotification. If a file with that name already exists
 * and its MD5 matches, the download is skipped. Instead a notification offers to install the file
 * now or later. Both paths build the same install intent, which hands the APK to the package
 * installer through this app's FileProvider. The service stops itself after the download ends or
 * after the install notification is shown.
 */
package android.core.compat.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.common.IntentKeys;
import app.util.DownloadNotification;
import app.util.FileMd5Util;

import com.telritix.hookupsapp.R;

import java.io.File;

public class DownloadService extends Service {

    private DownloadNotification downloadNotifier;
    /**
     * Milliseconds since boot, cast to int, serve as the request code for every PendingIntent this
     * instance creates.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();
    private File apkFile;
    Context context;

    @Override
    public int onStartCommand( Intent intent, int flags, int startId) {

        context = this;
        // Only the URL extra is checked here. The MD5 and title extras are dereferenced directly
        // below, so callers must send all three.
        if(intent!=null&& intent.getStringExtra(IntentKeys.WEB_URL_KEY)!=null) {

            String url = intent.getCharSequenceExtra(IntentKeys.WEB_URL_KEY).toString();
            String md5 = intent.getCharSequenceExtra(IntentKeys.FILE_MD5_KEY).toString();
            String title=intent.getCharSequenceExtra(IntentKeys.WEB_TITLE_KEY).toString();

            File downPath=context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(!downPath.exists()){
                downPath.mkdirs();
            }

            // Example: title "update" gives <Downloads>/update.apk, the same path handed to the
            // downloader below.
            apkFile=new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(),title+".apk");


            // The file is downloaded again when it is missing or when its MD5 differs from the
            // expected hash.
            if (!apkFile.exists() || !FileMd5Util.checkMd5(apkFile, md5)) {

                Toast.makeText(context, getString(R.string.download_start),Toast.LENGTH_SHORT).show();

                Intent install = new Intent();
                install.setAction(Intent.ACTION_VIEW);
                // The FileProvider authority is the package name plus ".fileprovider". The
                // read-permission flag lets the installer open the content URI.
                install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent that
                // matches this intent and request code.
                PendingIntent pending = PendingIntent.getActivity(this, requestCode, install, PendingIntent.FLAG_UPDATE_CURRENT);

                String ticker = getString(R.string.str_system_downloading_gm);


                DownloadNotification differentNotifier= new DownloadNotification(this,7);
                differentNotifier.download(pending, R.drawable.ic_logo, ticker, getString(R.string.str_system_updata_app), getString(R.string.str_system_downloading_gm), false,
                        false,false ,url, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+title+".apk", new DownloadNotification.DownloadCallback() {
                            @Override
                            public void onError(Throwable error, int responseCode, String responseDescription) {
                                stopSelf();

                                Toast.makeText(context, getString(R.string.download_err),Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete(File file) {
                                // apkFile is replaced by the file the downloader reports before
                                // the service stops.
                                apkFile=file;
                                stopSelf();

                                Toast.makeText(context, getString(R.string.download_none),Toast.LENGTH_SHORT).show();
                            }
                        });
                downloadNotifier = differentNotifier;

            }else{

                String message = getString(R.string.str_download_none_n);
                String strNegative = getString(R.string.str_later);
                Intent none = new Intent();
                none.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // This PendingIntent shares requestCode with the install one. They still stay
                // separate, because PendingIntent matching also compares action and data, and only
                // the install intent sets them.
                PendingIntent nonePending = PendingIntent.getActivity(context, requestCode, none, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent install = new Intent();
                install.setAction(Intent.ACTION_VIEW);
                install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PendingIntent pending = PendingIntent.getActivity(this, requestCode, install, PendingIntent.FLAG_UPDATE_CURRENT);

                String strPositive = getString(R.string.str_install);
                DownloadNotification differentNotifier= new DownloadNotification(context,6);
                differentNotifier.show(R.drawable.ic_logo, R.drawable.android_leftbutton, strNegative, nonePending, R.drawable.android_rightbutton, strPositive, pending, message,getString(R.string.str_download_none_n),title,true,true,false);
                downloadNotifier = differentNotifier;
                // No download runs in this branch, so the service stops as soon as the
                // notification is posted.
                stopSelf();

            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
