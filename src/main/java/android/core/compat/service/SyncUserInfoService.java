package android.core.compat.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.net.UserApi;

/**
 * Sends the signed-in user's local profile (settings, token, location) to the server.
 */
public class SyncUserInfoService extends JobIntentService {

    static void enqueueWork(Context context, int jobId) {
        enqueueWork(context, SyncUserInfoService.class, jobId, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        UserApi.syncUserInfo();
    }
}
