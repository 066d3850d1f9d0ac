/*
 * Counts started activities to tell when the app moves between foreground and background. For a
 * user with a non-empty user code, it reports state 1 on each start and state 5 when the count
 * reaches zero. The shared App.isFirstLaunch is true while any activity is started and false after
 * the last one stops, so the next start calls ServiceStarter.startImLogin(1).
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.core.compat.app.App;
import android.core.compat.service.ServiceStarter;
import android.os.Bundle;
import android.text.TextUtils;

import album.AlbumAccessHelper;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities = 0;
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities > 0) {
            App.isFirstLaunch = true;
        } else {
            if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getUsercode())) {
                AlbumAccessHelper.reportAppState(5);
            }
            App.isFirstLaunch = false;
        }
    }

    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (!App.isFirstLaunch && App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getUsercode())) {
            ServiceStarter.startImLogin(1);
        }
        // The flag is set after the check, so only the first start after it was cleared calls
        // startImLogin.
        App.isFirstLaunch = true;
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getUsercode())) {
            AlbumAccessHelper.reportAppState(1);
        }
    }
}
