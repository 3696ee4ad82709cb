/*
 * Robolectric tests for routing an ad-app JSON with biz_id 6. Cloud switches are stored in shared
 * preferences and a system property is faked. The router should then start the app market package
 * with the download URL as data, and start nothing when that package is not installed.
 */
package org.velreren.video.router.adapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.router.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class AdAppJumpTest {

    private static final String AD_APP = "{\"biz_id\":\"6\",\"biz_plugin\":\"tv.pps.appstore\",\"biz_params\":{"
            + "\"biz_extend_params\":\"{βappPackageNameβ:βcom.example.gameβ,βappDownloadUrlβ:βhttp://dl.example/game.apkβ}\"}}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the cloud switches: jump through the app market (1) on MIUI devices ("x")
        SharedPreferencesFactory.set(app, "adinter_md", 1);
        SharedPreferencesFactory.set(app, "adinter_fc", "x");
        // ShadowSystemProperties makes SystemProperties return V12 for this key for the rest of
        // the test.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
    }

    private Intent route() {
        ActivityRouter.getInstance().start(app, AD_APP);
        // Started intents are read from the shadow of the router's context, cast to Application.
        // getNextStartedActivity gives null when nothing was started, which
        // withoutTheMarketNothingOpens relies on.
        return shadowOf((Application) ActivityRouter.getInstance().getContext()).getNextStartedActivity();
    }

    @Test
    public void adAppRouteOpensTheMarketWithTheDownload() {
        PackageInfo market = new PackageInfo();
        market.packageName = "com.tencent.android.qqdownloader";
        // Registering the package with the shadow package manager makes it look installed; the
        // second test skips this step and expects no intent.
        shadowOf(app.getPackageManager()).installPackage(market);

        Intent intent = route();
        assertEquals("com.tencent.android.qqdownloader", intent.getPackage());
        // The data is the download URL carried inside the nested biz_extend_params string.
        assertEquals("http://dl.example/game.apk", intent.getDataString());
    }

    @Test
    public void withoutTheMarketNothingOpens() {
        assertNull(route());
    }
}
