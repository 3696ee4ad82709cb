package com.velreren.android.ticket.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.tinker.lib.service.TinkerPatchService;
import com.velreren.android.ticket.TestMainApplication;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import loopback.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.net.toolbox.HostSetting;

/**
 * The hot fix that the app's start installs (Tinker creates TicketApplicationLike), asked for a
 * patch as the main screen does: the patch server's list, the download, the MD5 check, Tinker's
 * merge and its report to the patch server.
 */
@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {
    private final TestMainApplication app = (TestMainApplication) RuntimeEnvironment.getApplication();
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        server = FileServer.start();
        System.setProperty(HostSetting.PROPERTY, "hotfix-api.example=" + server.address());
    }

    @After
    public void tearDown() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    /** the service the app started, not a bind */
    private Intent nextStartedService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null && app.boundWith(intent)) {
        }
        return intent;
    }

    private void checkUpdate(String timestamp, String download) throws InterruptedException {
        PatchManager.checkUpdate(true, timestamp, app, 0);
        for (int i = 0; i < 500 && !server.served().contains("GET " + download + " 200"); i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPatchWithAWrongMd5IsRefusedAndARightOneIsMergedAndReported() throws Exception {
        byte[] patch = "a patch that Tinker did not sign".getBytes(StandardCharsets.UTF_8);
        server.addPatch("", "p1", 1, patch);
        server.put("/patch//p1", "changed on its way".getBytes(StandardCharsets.UTF_8));
        checkUpdate("1", "/patch//p1");
        assertFalse(new File(app.getFilesDir(), "patch_1.zip").exists());
        assertNull(nextStartedService());

        server.addPatch("", "p2", 2, patch);
        checkUpdate("2", "/patch//p2");
        Intent merge = nextStartedService();
        assertEquals(TinkerPatchService.class.getName(), merge.getComponent().getClassName());
        app.service(merge).startCommand(0, 1);
        for (int i = 0; i < 500 && server.reports.isEmpty(); i++) {
            Thread.sleep(10);
        }
        String report = URLDecoder.decode(server.reports.get(0), "UTF-8");
        // Tinker refuses a patch that is not signed with the app's key
        assertTrue(report, report.startsWith("msg=[{\"processre\":") && !report.contains("\"processre\":0"));
    }
}
