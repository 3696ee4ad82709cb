/*
 * Robolectric tests for several process-wide context services, all run with the test application.
 * They cover the properties asset, the foreground and background monitor, lookups through the
 * context provider by key, the back-to-partner info taken from a launch link, the cloud resource
 * configs, and SecretSaver storage. Most of these services are singletons or static, so state set
 * in one test can remain for later ones. For that reason the debug flag is switched back off at
 * the end of its test.
 */
package org.velreren.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.back.BackPopLayerManager;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.cloudres.CloudResPatchManager;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.monitor.AppStatusMonitor;
import org.velreren.context.property.QYProperties;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.context.utils.SecretSaver;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContextServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void propertiesAssetSetsExportKeyAndDebugWhileTheEncryptedOneIsAbsent() {
        // The debug flag is static, so it is turned on here and reset once the test ends.
        DebugLog.setIsDebug(true);
        QYProperties.getInstance().init(app);
        // The export key read from the properties asset is also copied into
        // AppConstants.param_mkey_phone, as the next line checks.
        assertEquals("ticket_dev", QYProperties.getExportKey());
        assertEquals("ticket_dev", AppConstants.param_mkey_phone);
        assertTrue(DebugLog.isDebug());
        assertTrue(SharedPreferencesFactory.get(app, "webview_ssl", false));
        DebugLog.setIsDebug(false);
    }

    @Test
    public void appStatusMonitorTellsForegroundAndBackground() {
        // the app's start (BaseApplication.onCreate) has started the monitor
        final List<String> events = new ArrayList<>();
        // The observer is registered before the activity is built, so it sees both transitions.
        AppStatusMonitor.getInstance().registerAppStatusObserver(new AppStatusMonitor.AppStatusObserver() {
            @Override
            public void onEnterForeground(String reason, String activityName) {
                events.add("foreground " + activityName);
            }

            @Override
            public void onEnterBackground(String reason) {
                events.add("background");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // setup() brings the activity to resume, giving the foreground event with its class name;
        // pause and stop give the background event, so exactly two events arrive.
        controller.pause().stop();
        assertEquals(2, events.size());
        assertEquals("foreground " + Activity.class.getName(), events.get(0));
        assertEquals("background", events.get(1));
    }

    @Test
    public void contextProviderHandsTheAreaModeAndQyIdToOtherProcesses() {
        // obtain looks values up by key, and an unknown key gives null.
        AreaMode mode = (AreaMode) QyContextProvider.obtain(app, "areamode");
        assertEquals(AreaMode.Mode.ZH, mode.getMode());
        assertEquals(QyContext.getQiyiIdV2(app), QyContextProvider.obtain(app, "common/qyidv2"));
        assertEquals(null, QyContextProvider.obtain(app, "unknown"));
    }

    @Test
    public void backInfoFromThePartnerLinkIsKeptAndHandedToOtherProcesses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The link's content, action and package query values are stored; %20 decodes to a space.
        BackPopLayerManager.getInstance().storeBackPopInfo(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("qyticket://open?content=Back%20to%20partner&action=partner://home&package=com.partner.app")));
        BackPopupInfo info = (BackPopupInfo) QyContextProvider.obtain(app, "backpop_info");
        assertEquals("Back to partner", info.mContent);
        assertEquals("partner://home", info.mAction);
        assertTrue(info.hasAction());
        // a partner whose built-in config enables the close button (loaded on a job thread)
        BackPopLayerManager.getInstance().storeBackPopInfo(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("qyticket://open?content=Browser&action=partner://home&sid=9a06d7c3")));
        // The info object is filled in later on a job thread. The loop polls it up to 100 times at
        // 50 ms, about 5 seconds, until the package name appears.
        BackPopupInfo partner = BackPopLayerManager.getInstance().getBackPopupInfo();
        for (int i = 0; i < 100 && !"com.android.browser".equals(partner.mPackageName); i++) {
            Thread.sleep(50);
        }
        assertEquals("com.android.browser", partner.mPackageName);
        assertTrue(partner.mShowClose);
    }

    @Test
    public void cloudResourcesMapErrorCodesToImagesOfTheirConfigs() {
        // The manager reads the static application context, so it is set first.
        QyContext.sAppContext = app;
        File config = new File(app.getFilesDir(), "cloud_res/player/v1/config");
        FileUtils.string2File("{\"hight_pri\":{\"E100\":\"img/net_error.png\"}}", config.getPath());
        // A config that is not JSON sits beside the valid one; initConfig has to get past it and
        // still load the player config.
        FileUtils.string2File("not json", new File(app.getFilesDir(), "cloud_res/bad/v1/config").getPath());
        CloudResPatchManager.getInstance().initConfig(app);
        // The image path is resolved under the resource's own folder, without the v1 part:
        // cloud_res/player/img/net_error.png.
        assertTrue(CloudResPatchManager.getInstance().getResFilePath("E100")
                .endsWith("cloud_res/player/img/net_error.png"));
        // A code that no config has gives an empty string, not null.
        assertEquals("", CloudResPatchManager.getInstance().getResFilePath("E404"));
    }

    @Test
    public void secretsAreKeptEncryptedAndNeedTheStoragePermission() {
        Context context = app;
        SecretSaver.saveData(context, "uid", "12345");
        // Without the storage permission and mounted storage, nothing is kept, so the read gives
        // "".
        assertEquals("", SecretSaver.getData(context, "uid"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SecretSaver.saveData(context, "uid", "12345");
        // With both in place, the value saved is read back.
        assertEquals("12345", SecretSaver.getData(context, "uid"));
        File[] files = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), ".secIds").listFiles();
        // Exactly one file is written under Downloads/.secIds, and it does not hold the plain
        // value.
        assertEquals(1, files.length);
        assertFalse(FileUtils.file2String(files[0]).contains("12345"));
    }
}
