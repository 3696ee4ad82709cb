/*
 * Builds the real QYReactHost and calls QYReactManager against the Robolectric application,
 * without starting a React instance. The first test asks the chosen packages for their modules and
 * view managers using a bare ReactApplicationContext. The second expects startBiz to throw and to
 * leave no activity started.
 */
package com.velreren.qyreact.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.QYReactManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The RN container: the host's packages register the container's modules and the tab views, and a
 * page start that the checker refuses opens nothing, so the caller's fallback runs.
 */
@RunWith(RobolectricTestRunner.class)
public class QYReactContainerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHostsPackagesRegisterTheContainerModulesAndTheTabViews() {
        ReactApplicationContext context = new ReactApplicationContext(app);
        List<String> names = new ArrayList<>();
        // Only the container's own package and the tab layout package are read; any other package
        // the host returns is skipped.
        for (ReactPackage reactPackage : new QYReactHost(app).getPackages()) {
            if (reactPackage instanceof QYReactPackage || reactPackage instanceof com.velreren.rntablayout.TabLayoutPackage) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    names.add(module.getName());
                }
                for (ViewManager manager : reactPackage.createViewManagers(context)) {
                    names.add(manager.getName());
                }
            }
        }

        // containsAll allows extra names; the whole list is the failure message, so a miss shows
        // what was registered.
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("QYRNEventModule", "QYRNUserModule",
                "QYRNThemeModule", "QYRNThirdParty", "QYReactTabLayoutBridge", "TabLayout", "Tab", "TabViewPager")));
    }

    @Test
    public void aPageWhoseBundleIsNotOnTheDeviceIsRefusedAndNothingOpens() {
        try {
            // The bundle path points into the app's files folder, where no file was written, so
            // the refusal is expected to surface as an exception.
            QYReactManager.startBiz(app, android.app.Activity.class,
                    QYReactManager.createBizInfo("1044", "file://" + app.getFilesDir() + "/rn/1044/index.android.js"));
            // Reached only if startBiz returns normally.
            fail("the checker let a page start without its bundle");
        } catch (Exception expected) {
            // Even though startBiz threw, no activity start may have been queued.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
