package com.velreren.qyreact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;
import com.velreren.qyreact.utils.QYReactPatchManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import loopback.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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

    @Before
    public void startThePatchServer() throws Exception {
        ShadowStatFs.registerStats(app.getFilesDir(), 8192, 8192, 8192);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QiyiDownloadCoreService.class),
                Robolectric.buildService(QiyiDownloadCoreService.class).create().get().onBind(new Intent()));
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
