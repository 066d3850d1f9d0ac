/*
 * Reads the "referrer" extra from the incoming broadcast and logs it. If the value is non-empty,
 * it is stored as notes on App.tempUser. It is also stored on the current user, which is then
 * saved, when one exists.
 */
package android.core.compat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.text.TextUtils;

import org.xutils.common.util.LogUtil;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String refer = intent.getStringExtra("referrer");
            LogUtil.d("install referrer:" + refer);
            if (!TextUtils.isEmpty(refer)) {
                App.tempUser.setNotes(refer);
                if (App.getCurrentUser() != null) {
                    App.getCurrentUser().setNotes(refer);
                    App.saveUser();
                }
            }
        }
    }
}
