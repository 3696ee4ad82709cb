/*
 * Checks that a location request hands the system's last GPS fix to its callback only once
 * fine-location permission is granted. A fix is planted in the shadow LocationManager, and an
 * anonymous callback captures whatever array the helper passes it. The same request is made before
 * and after the grant, and then the string and array forms of that fix are checked as well.
 */
package org.velreren.android.gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void aLocationRequestAnswersTheSystemFixOnlyWithPermission() {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The anonymous callback stores its arguments here so the test can read them after the
        // call. The assertions read the reference right after requestLocation with no waiting, so
        // they expect the callback to have run before the call returns.
        final AtomicReference<Object[]> answer = new AtomicReference<>();
        LocationHelper.ILocationCallBack callBack = new LocationHelper.ILocationCallBack() {
            @Override
            public void onPostExecuteCallBack(Object... objArr) {
                answer.set(objArr);
            }
        };

        LocationHelper.requestLocation(app, callBack, false);
        // Without the permission the callback still runs, but it receives an empty array rather
        // than no call at all.
        assertEquals(0, answer.get().length);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationHelper.requestLocation(app, callBack, false);
        assertArrayEquals(new Object[]{39.9, 116.4}, answer.get());
        assertEquals("39.9,116.4", LocationHelper.getGPSLocationStr(app, "test"));
        // The order differs here: this array holds longitude first, while the callback array and
        // the string hold latitude first.
        assertArrayEquals(new String[]{"116.4", "39.9"}, SystemLocationManager.getInstance().getLocation(app));
    }
}
