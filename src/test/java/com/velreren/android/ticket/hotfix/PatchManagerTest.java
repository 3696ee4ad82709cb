package com.velreren.android.ticket.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.tinker.lib.service.TinkerPatchService;
import com.velreren.android.ticket.TestMainApplication;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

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

    /** runs the app's main looper until done, as the app's screen would, for at most a minute */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aPatchWithAWrongMd5IsRefusedAndARightOneIsMergedAndReported() throws Exception {
        byte[] patch = "a patch that Tinker did not sign".getBytes(StandardCharsets.UTF_8);
        server.addPatch("", "p1", 1, patch);
        server.put("/patch//p1", "changed on its way".getBytes(StandardCharsets.UTF_8));
        PatchManager.checkUpdate(true, "1", app, 0);
        waitFor(() -> server.served().contains("GET /patch//p1 200"));

        server.addPatch("", "p2", 2, patch);
        PatchManager.checkUpdate(true, "2", app, 0);
        Intent[] merge = new Intent[1];
        waitFor(() -> merge[0] != null || (merge[0] = nextStartedService()) != null);
        // the one merge is the right patch's: the wrong MD5's never reaches Tinker
        assertEquals(TinkerPatchService.class.getName(), merge[0].getComponent().getClassName());
        assertEquals(new File(app.getFilesDir(), "patch_2.zip").getPath(), TinkerPatchService.getPatchPathExtra(merge[0]));
        app.service(merge[0]).startCommand(0, 1);
        waitFor(() -> !server.reports.isEmpty());
        String report = URLDecoder.decode(server.reports.get(0), "UTF-8");
        // Tinker refuses a patch that is not signed with the app's key
        assertTrue(report, report.startsWith("msg=[{\"processre\":") && !report.contains("\"processre\":0"));
    }
}
