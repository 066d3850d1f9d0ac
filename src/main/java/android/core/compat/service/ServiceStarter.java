package android.core.compat.service;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.os.Build;

import app.common.IntentKeys;

/**
 * Starts the app's background services with the extras each one reads.
 */
public class ServiceStarter {

    private static final int LOAD_DATA_JOB_ID = 99989;
    private static final int SYNC_USER_INFO_JOB_ID = 99990;

    public static void initLocalData() {
        InitLocalDataService.enqueueWork(App.getInstance());
    }

    public static void startLoadData() {
        LoadDataService.enqueueWork(App.getInstance());
    }

    public static void stopLoadData() {
        cancelJob(LOAD_DATA_JOB_ID);
    }

    /**
     * 1 signs in to chat, any other action signs out.
     */
    public static void startImLogin(int action) {
        Intent intent = new Intent();
        intent.putExtra(IntentKeys.SYNC_TYPE_KEY, action);
        IMLoginService.enqueueWork(App.getInstance(), intent);
    }

    public static void startLike(int action, String userCode, String userName, int gender) {
        Intent intent = new Intent();
        intent.putExtra(IntentKeys.SYNC_TYPE_KEY, action);
        intent.putExtra(IntentKeys.DATA_KEY, userCode);
        intent.putExtra(IntentKeys.PROFILE_BASIC_NAME_KEY, userName);
        intent.putExtra(IntentKeys.PROFILE_BASIC_GENDER_KEY, gender);
        LikeService.enqueueWork(App.getInstance(), intent);
    }

    public static void startLikeWithComment(int action, String userCode, String userName, String headImage, int gender) {
        Intent intent = new Intent();
        intent.putExtra(IntentKeys.SYNC_TYPE_KEY, action);
        intent.putExtra(IntentKeys.DATA_KEY, userCode);
        intent.putExtra(IntentKeys.PROFILE_BASIC_NAME_KEY, userName);
        intent.putExtra(IntentKeys.PROFILE_BASIC_URL_KEY, headImage);
        intent.putExtra(IntentKeys.PROFILE_BASIC_GENDER_KEY, gender);
        LikeService.enqueueWork(App.getInstance(), intent);
    }

    public static void startAddContact(String userCode, String userName) {
        Intent intent = new Intent();
        intent.putExtra(IntentKeys.PROFILE_BASIC_USERCODE_KEY, userCode);
        intent.putExtra(IntentKeys.PROFILE_BASIC_USERNAME_KEY, userName);
        AddContactService.enqueueWork(App.getInstance(), intent);
    }

    public static void startCall(String userCode, String userName, String imageUrl, int roomId, int appId,
                                 String userSign, boolean isVideo) {
        CallService.callUserCode = userCode;
        CallService.callUserName = userName;
        CallService.callUserImageUrl = imageUrl;
        CallService.callRoomId = roomId;
        CallService.callAppId = appId;
        CallService.callUserSign = userSign;
        CallService.isVideoCall = isVideo;
        App.getInstance().startServiceCompat(new Intent(App.getInstance(), CallService.class));
    }

    public static void startDownload(String url, String title, String md5) {
        Intent intent = new Intent(App.getInstance(), DownloadService.class);
        intent.putExtra(IntentKeys.WEB_URL_KEY, url);
        intent.putExtra(IntentKeys.WEB_TITLE_KEY, title);
        intent.putExtra(IntentKeys.FILE_MD5_KEY, md5);
        App.getInstance().startServiceSafely(intent);
    }

    public static void startSyncUserInfo(int action) {
        SyncUserInfoService.enqueueWork(App.getInstance(), SYNC_USER_INFO_JOB_ID);
    }

    public static void stopSyncUserInfo() {
        cancelJob(SYNC_USER_INFO_JOB_ID);
    }

    /**
     * Drops the pending work of a job; work already running finishes.
     */
    private static void cancelJob(int jobId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler) App.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.cancel(jobId);
        }
    }
}
