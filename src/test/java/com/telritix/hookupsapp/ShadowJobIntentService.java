package com.telritix.hookupsapp;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's JobScheduler only records jobs; this host runs enqueued work as the device does:
 * the service is created on the main thread and onHandleWork runs on that service's worker thread.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService {

    /** One worker per service: a service handles its work in order, services run side by side. */
    private static final Map<Class<?>, ExecutorService> WORKERS = new ConcurrentHashMap<>();

    @Implementation
    protected static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JobIntentService service = (JobIntentService) Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
            WORKERS.computeIfAbsent(cls, c -> Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, c.getSimpleName());
                thread.setDaemon(true);
                return thread;
            })).execute(() -> {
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
