package com.velreren.qyreact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;
import com.velreren.qyreact.baseline.AbsBaseLineBridge;
import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.utils.QYReactPatchManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import loopback.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * The start-up bundle update: the patch server (api.example, through net.hosts) lists a newer RN
 * bundle, the download SDK fetches and checks it, and the bundle is unpacked and its version kept.
 */
@RunWith(RobolectricTestRunner.class)
public class QYReactBundleUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FileServer server;

    /** The host's baseline bridge as the app installs it at start (SimpleService.init): no user, no device data. */
    static class HostBridge extends AbsBaseLineBridge {
        @Override public boolean isLogin() { return false; }
        @Override public String getUserId() { return null; }
        @Override public String getAccountName() { return null; }
        @Override public String getUserName() { return null; }
        @Override public String getUserIcon() { return null; }
        @Override public String getUserCookie() { return null; }
        @Override public String getBalance() { return null; }
        @Override public boolean isVip() { return false; }
        @Override public String getQiyiId(Context context) { return null; }
        @Override public boolean isTestServer() { return false; }
        @Override public String getAppVersion(Context context) { return null; }
        @Override public String getNetWorkType(Context context) { return null; }
        @Override public String getProvider(Context context) { return null; }
        @Override public String getChannel() { return null; }
        @Override public String getAppType(Context context) { return null; }
        @Override public String getDeviceId(Context context) { return null; }
        @Override public String getEncryptedDeviceId(Context context) { return null; }
        @Override public String getDeviceType() { return null; }
        @Override public String getDFP() { return null; }
        @Override public void callApi(Context context, String params, Promise promise) { }
        @Override public Map<String, String> getSecurityHeaderInfo(Context context) { return null; }
        @Override public String createCardCommonParams(Context context, String url) { return null; }
        @Override public void get(String url, JSONObject params, JSONObject headers, Promise promise) { }
        @Override public void post(String url, JSONObject params, JSONObject headers, Promise promise) { }
        @Override public void cancelRequest(String url, Promise promise) { }
        @Override public boolean handleEvent(Context context, String eventType, String pingbackType, String rpage, String block, String rseat, boolean setAutoSend) { return false; }
        @Override public void openUrl(Context context, String url, Promise promise) { }
        @Override public void getCardV3ConfigData(Context context, Promise promise) { }
        @Override public void share(Context context, JSONObject param, Promise promise) { }
        @Override public void sendPageViewPingback(Context context, String rpage, boolean setAutoSend) { }
        @Override public void sendCardShowPingback(Context context, String sendBy, String cardSeat, boolean setAutoSend) { }
        @Override public void advancedInit() { }
        @Override public void flushCupidPingback(Context context) { }
        @Override public void track(String eventId, String rpage, String block, String rseat, String reason) { }
    }

    @Before
    public void startThePatchServer() throws Exception {
        ShadowStatFs.registerStats(app.getFilesDir(), 8192, 8192, 8192);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QiyiDownloadCoreService.class),
                Robolectric.buildService(QiyiDownloadCoreService.class).create().get().onBind(new Intent()));
        SimpleService.init(new HostBridge());
        server = FileServer.start();
        System.setProperty("net.hosts", "api.example=" + server.address());
    }

    @After
    public void stopIt() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    @Test
    public void aNewerBundleIsDownloadedUnpackedAndItsVersionKept() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.js"));
            out.write("AppRegistry.registerComponent('feedback')".getBytes("UTF-8"));
        }
        server.addPatch("RN", "1044", 7, zip.toByteArray());

        QYReactManager.checkBundle(app, "qyid", "1044");
        for (int i = 0; i < 500 && SharedPreferencesFactory.get(app, "1044", 0) != 7; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(7, SharedPreferencesFactory.get(app, "1044", 0));
        File bundle = new File(QYReactPatchManager.getInstance(app).getFilePath("1044", app));
        assertEquals("AppRegistry.registerComponent('feedback')", new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));
    }
}
