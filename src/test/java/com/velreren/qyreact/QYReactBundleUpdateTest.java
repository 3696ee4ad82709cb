package com.velreren.qyreact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.qyreact.utils.QYReactPatchManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import loopback.FileServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * The start-up bundle update (BaseApplication.initRn): the patch server (api.example, through
 * net.hosts) lists a newer bundle of the one the app's RN pages load, the download SDK fetches and
 * checks it, and the bundle is unpacked into the app's files and its version kept.
 */
@RunWith(RobolectricTestRunner.class)
public class QYReactBundleUpdateTest {
    private static FileServer server;

    /** before the app starts, so that its start-up asks this server */
    @BeforeClass
    public static void listANewerBundle() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.js"));
            out.write("AppRegistry.registerComponent('feedback')".getBytes("UTF-8"));
            // an image in a folder that has no entry of its own
            out.putNextEntry(new ZipEntry("drawable-mdpi/icon.png"));
            out.write(1);
        }
        server = FileServer.start();
        server.addPatch("RN", RnLauncher.bizName, 7, zip.toByteArray());
        System.setProperty("net.hosts", "api.example=" + server.address());
    }

    @AfterClass
    public static void stopIt() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    @Test
    public void theAppsStartDownloadsANewerBundleUnpacksItAndKeepsItsVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 6000 && SharedPreferencesFactory.get(app, RnLauncher.bizName, 0) != 7; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(7, SharedPreferencesFactory.get(app, RnLauncher.bizName, 0));
        File bundle = new File(QYReactPatchManager.getInstance(app).getFilePath(RnLauncher.bizName, app));
        assertEquals("AppRegistry.registerComponent('feedback')", new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));
        assertEquals(app.getFilesDir(), bundle.getParentFile().getParentFile().getParentFile());
        assertEquals(1, new File(bundle.getParentFile(), "drawable-mdpi/icon.png").length());
    }
}
