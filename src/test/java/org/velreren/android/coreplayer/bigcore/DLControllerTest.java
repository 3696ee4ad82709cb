/*
 * Checks that DLController falls back to the system player core when the native libraries cannot
 * be loaded, as is the case on the Robolectric JVM. init and then loadLib must run before the
 * status queries.
 */
package org.velreren.android.coreplayer.bigcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DLControllerTest {

    @Test
    public void withoutNativeLibrariesTheSimplifiedCoreFailsToLoadAndTheSystemCoreIsUsed() {
        Context context = RuntimeEnvironment.getApplication();
        DLController controller = DLController.getInstance();
        controller.init(context, true);
        controller.loadLib();

        // applyPlayCore reports false and checkIsSystemCore true; that is the fallback.
        assertFalse(controller.applyPlayCore());
        assertTrue(controller.checkIsSystemCore());
        // The status object records that the native library load failed.
        assertFalse(controller.getPlayCoreStatus().mLoadCupidLibSuccess);
        // the failed check of the native libraries goes to the system core without loading the big core
        assertEquals("core:4,reason:null", controller.getPlayerCoreInfo());
    }
}
