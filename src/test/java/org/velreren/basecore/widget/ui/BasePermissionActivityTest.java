/*
 * Robolectric tests for the activity's permission helper. A one-permission check answers through
 * IPermissionCallBack, whose calls are kept as strings in answers. A check for several permissions
 * goes to a group callback, which gets the permissions and the request code. System answers are
 * fed in by calling onRequestPermissionsResult directly with the request code the check used, and
 * the shadow records what was requested.
 */
package org.velreren.basecore.widget.ui;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasePermissionActivityTest {
    private BasePermissionActivity activity;
    /**
     * Keeps the callback's calls in the order they arrive, so one toString shows both what
     * happened and in what order.
     */
    private final List<String> answers = new ArrayList<>();
    private final IPermissionCallBack callback = new IPermissionCallBack() {
        @Override
        public void onRequestPermissionsResult(String name, boolean granted, boolean requested) {
            answers.add(name + " granted=" + granted + " requested=" + requested);
        }

        @Override
        public void onNeverAskAgainChecked(boolean shouldShowBeforeRequest, boolean shouldShowAfterRequest) {
            answers.add("never ask again");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
    }

    @Test
    public void heldPermissionIsAnsweredWithoutAsking() {
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        activity.checkPermission(Manifest.permission.CAMERA, 1, callback);
        // A permission already held is answered at once with requested=false.
        assertEquals("[android.permission.CAMERA granted=true requested=false]", answers.toString());
        // No system request is made for a held permission.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsRequestedAndTheAnswerRouted() {
        activity.checkPermission(Manifest.permission.CAMERA, 3, callback);
        // The request code given to checkPermission is the one sent to the system.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A grant under request code 3 reaches the single callback as granted=true requested=true.
        activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A denial with no rationale to show counts as "never ask again".
        activity.checkPermission(Manifest.permission.CAMERA, 3, callback);
        // The denial adds only the never-ask-again entry; no granted=false line comes before it.
        activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("[android.permission.CAMERA granted=true requested=true, never ask again]", answers.toString());
    }

    @Test
    public void severalPermissionsGoToTheGroupCallback() {
        final List<String> group = new ArrayList<>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        // The group callback records the permissions and the request code it is given.
        activity.checkPermissions(7, asked, (permissions, grantResults, requestCode) ->
                group.add(Arrays.toString(permissions) + requestCode));
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, so this answer is
        // mixed, and it still yields one group call.
        activity.onRequestPermissionsResult(7, asked, new int[] {0, -1});
        // An empty (cancelled) answer calls nothing.
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        // Only one group entry exists, so the empty answer added nothing.
        assertEquals("[[android.permission.CAMERA, android.permission.READ_PHONE_STATE]7]", group.toString());
    }

    @Test
    public void onePermissionAskedAsAGroupGoesToTheGroupCallback() {
        final List<String> group = new ArrayList<>();
        String[] asked = {Manifest.permission.CAMERA};
        // Asking for even a single permission through checkPermissions uses the group path, not
        // IPermissionCallBack.
        activity.checkPermissions(8, asked, (permissions, grantResults, requestCode) ->
                group.add(Arrays.toString(permissions) + requestCode));
        activity.onRequestPermissionsResult(8, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("[[android.permission.CAMERA]8]", group.toString());
    }
}
