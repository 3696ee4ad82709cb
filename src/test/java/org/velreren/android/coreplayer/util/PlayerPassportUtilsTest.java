/*
 * Checks the Intent that PlayerPassportUtils.toLoginActivity starts, first from the Application
 * context and then from an Activity with the last flag set to true. Robolectric records started
 * activities, so getNextStartedActivity reads back each intent for its action, extras and flags.
 */
package org.velreren.android.coreplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerPassportUtilsTest {

    @Test
    public void loginIsAskedOfThePassportScreenWithThePlayerSource() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerPassportUtils.toLoginActivity(app, "half_ply", "bofangqi1", "login", false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The action ends with the app's own package name.
        assertEquals("com.iqiyi.intent.action.passport." + app.getPackageName(), intent.getAction());
        assertEquals(1, intent.getIntExtra("actionid", 0));
        assertEquals("211", intent.getStringExtra("plug"));
        assertEquals("half_ply", intent.getStringExtra("rpage"));
        // Started from an Application context, so FLAG_ACTIVITY_NEW_TASK must be set; from an
        // Activity it must not be.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerPassportUtils.toLoginActivity(activity, "full_ply", "b", "r", true);
        Intent live = shadowOf(activity).getNextStartedActivity();
        // With true as the last argument, plug is "212" instead of "211".
        assertEquals("212", live.getStringExtra("plug"));
        assertFalse((live.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // No user has logged in during this test.
        assertFalse(PlayerPassportUtils.isLogin());
    }
}
