package com.telritix.hookupsapp;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * Robolectric's job scheduler records enqueued work and never runs it. Like the system, this one
 * creates the JobIntentService (on the main thread) and hands it each work item in turn on a
 * worker thread.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowJobRunner extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Service service = Robolectric.buildService(Class.forName(job.getService().getClassName())
                        .asSubclass(Service.class)).create().get();
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", android.content.Intent.class);
                handle.setAccessible(true);
                WORKER.execute(() -> {
                    try {
                        handle.invoke(service, work.getIntent());
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                });
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return android.app.job.JobScheduler.RESULT_SUCCESS;
    }

}
