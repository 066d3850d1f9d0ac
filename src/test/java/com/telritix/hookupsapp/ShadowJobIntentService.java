package com.telritix.hookupsapp;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's JobScheduler only records jobs; this host runs enqueued work as the device does:
 * the service is created on the main thread and onHandleWork runs on a worker thread.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "job-intent-service");
        thread.setDaemon(true);
        return thread;
    });

    @Implementation
    protected static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JobIntentService service = (JobIntentService) Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
            WORKER.execute(() -> {
                try {
                    Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    onHandleWork.setAccessible(true);
                    onHandleWork.invoke(service, work);
                } catch (ReflectiveOperationException e) {
                    e.getCause().printStackTrace();
                }
            });
        });
    }

    @Implementation
    protected static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        try {
            enqueueWork(context, Class.forName(component.getClassName()), jobId, work);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
