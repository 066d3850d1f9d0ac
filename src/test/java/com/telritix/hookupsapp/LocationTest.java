/*
 * Starts the app with a granted fine-location permission and a fixed last known GPS fix, then
 * reads the user's server record once the start has written a latitude into it. One test expects
 * the fix itself. The other turns on the flag set through setFlagK and expects a latitude from a
 * bounded range instead.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.location.Location;
import android.location.LocationManager;

import app.util.AppPrefs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's data load stores the last known location on the user and syncs it to the server. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private JSONObject startWithLocation(boolean randomLocation) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The flag is set before Splash starts so the data load reads it on its first pass.
        AppPrefs.setFlagK(randomLocation);

        TestSupport.registerOnServer("walker@example.com", "secret1");
        JSONObject stored = TestSupport.server().store.byEmail("walker@example.com");
        // The app's user is a copy parsed from the server record, so the app and the server don't
        // share one object.
        App.updateUser(JSON.parseObject(stored.toJSONString(), UserBasicBean.class));
        TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        // Polls the very record the store returned, so this only ends once the sync writes
        // latitude into it.
        TestSupport.await(() -> stored.get("latitude") != null);
        return stored;
    }

    @Test
    public void lastKnownLocationReachesTheServer() throws Exception {
        JSONObject stored = startWithLocation(false);
        assertEquals(48.8566, stored.getDoubleValue("latitude"), 1e-6);
        assertEquals(2.3522, stored.getDoubleValue("longitude"), 1e-6);
    }

    @Test
    public void withTheRandomLocationSwitchARandomPointIsSentInstead() throws Exception {
        JSONObject stored = startWithLocation(true);
        double latitude = stored.getDoubleValue("latitude");
        // The random value differs between runs, so only its range is checked.
        assertTrue(latitude >= 32.559447 && latitude <= 44.677889);
    }
}
