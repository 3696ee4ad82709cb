/*
 * Checks that Analytics.getDeviceId returns a non-empty lower-case base-36 string that repeats on
 * a second call. It also checks that getAppId is a millisecond timestamp taken while the test
 * runs.
 */
package com.iqiyi.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void deviceIdIsMadeOnceAndAppIdIsItsCreationTime() {
        Context context = RuntimeEnvironment.getApplication();
        // Read before the first getDeviceId call, so the app id's time must lie between this value
        // and the clock read in the assertion.
        long before = System.currentTimeMillis();
        String id = Analytics.getDeviceId(context);
        assertFalse(id.isEmpty());
        // A second call must give the same string, so the id is kept after it is first made.
        assertEquals(id, Analytics.getDeviceId(context));
        long created = Long.parseLong(Analytics.getAppId(context));
        assertTrue(created >= before && created <= System.currentTimeMillis());
        // the id is base-36 of (random + creation time) followed by base-36 of the random part
        assertTrue(id.matches("[0-9a-z]+"));
    }
}
