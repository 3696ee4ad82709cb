/*
 * Runs DLController.checkAndUpdateLibs against a local KernelServer that serves the kernel
 * configuration and zip, and records the callbacks as strings in events. Every test calls
 * startKernelServer first. It starts the server, routes host names through net.hosts, initialises
 * HttpManager, registers free storage, lets this process download and finally calls init.
 * checkAndUpdate then waits until two events arrive or the server reports no kernel. The first
 * test serves a zip whose signature does not verify and expects it refused and removed; the second
 * serves no kernel.
 */
package org.velreren.android.coreplayer.bigcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.coreplayer.bigcore.update.DLDownloadManager;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;
import org.velreren.android.coreplayer.bigcore.update.LibraryPersistenceOperator;
import org.velreren.android.coreplayer.bigcore.update.LibraryVector;
import org.velreren.android.coreplayer.bigcore.update.Tools;
import org.velreren.net.HttpManager;

import loopback.KernelServer;

@RunWith(RobolectricTestRunner.class)
public class KernelUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks may add events from a download thread while the test thread reads them, hence a
     * copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private KernelServer server;

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        server.stop();
    }

    /**
     * Takes arguments in pairs: a name at each even index and its UTF-8 content at the next. For
     * example, zip("a", "x", "b", "y") gives two entries. An odd count throws on the last name.
     * Closing the stream in try-with-resources writes the zip directory before toByteArray.
     */
    private static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes("UTF-8"));
            }
        }
        return bytes.toByteArray();
    }

    private void startKernelServer() throws Exception {
        server = KernelServer.start();
        // The host mapping comes from the kernel server itself; tearDown clears it.
        System.setProperty("net.hosts", server.hostsSetting());
        HttpManager.getInstance().initHttpEnvironment(context,
                new HttpManager.Builder().cacheDir(context.getDir("http_cache", Context.MODE_PRIVATE)));
        // a device with room for the kernel (this host reports no free storage)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        // the facade's start (SdkPlayerInit) lets this process download
        PlayerStrategy.getInstance().setOtherProcessPlay(false);
        // init runs after the storage and process settings are in place.
        DLController.getInstance().init(context, true);
    }

    private void checkAndUpdate() throws InterruptedException {
        DLController.getInstance().checkAndUpdateLibs(new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int code, Object config) {
                events.add("config " + code);
            }

            @Override
            public void onFail(int code, Object config) {
                events.add("no config " + code);
            }
        }, new DLDownloadManager.IPlayCoreDownloadCallback() {
            @Override
            public void downloadCoreSuccess() {
                events.add("downloaded");
            }

            @Override
            public void onPartCoreDownloadSuccess(LibraryItem libraryItem) {
            }

            @Override
            public void onDownloadProgressChange(float progress) {
            }

            @Override
            public void downloadCoreFailure() {
                events.add("download failed");
            }
        }, false);
        // Stops after 500 rounds of 20 ms, about 10 seconds, or once two events exist, or at once
        // on "no config 200", which is the only event in that case; idling the main looper lets
        // posted callbacks run.
        for (int i = 0; i < 500 && events.size() < 2 && !events.contains("no config 200"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aKernelZipWhoseCrcListIsNotSignedWithTheKernelKeyIsRefusedAndDeleted() throws Exception {
        startKernelServer();
        // Publishes kernel "1" with two libraries, a crc.cfg listing both, and a crc.cfg.sig
        // holding plain text instead of a signature.
        server.put("1", 200L, "1002", "1.0", zip("libWasabiJni.so", "drm", "liblivenet6.so", "net",
                "crc.cfg", "libWasabiJni.so=0,3\nliblivenet6.so=0,3\n", "crc.cfg.sig", "not signed"));

        checkAndUpdate();

        // The configuration arrives with 200, and then the download is reported as failed.
        assertEquals("[config 200, download failed]", events.toString());
        LibraryVector pending = DLController.getInstance().getLibVerManager().getUpdableLibsVector();
        // The pending vector still names kernel "1" but does not validate.
        assertEquals("1", pending.mKernelId);
        assertFalse(pending.isValidate());
        LibraryItem item = DLController.getInstance().getLibVerManager().getLibraryItemFromVector(pending).get(0);
        // The downloaded zip itself has been deleted.
        assertFalse(new File(LibraryPersistenceOperator.getZipFileSavePath(context, item)).exists());
        // nor do its unpacked libraries stay
        assertFalse(new File(Tools.zipPath2ZipDir(LibraryPersistenceOperator.getZipFileSavePath(context, item))).exists());
    }

    @Test
    public void aServerWithoutKernelLeavesTheBundledCoreAndDownloadsNothing() throws Exception {
        startKernelServer();

        checkAndUpdate();

        // Only the configuration callback fires, with 200 and no kernel; no download callback
        // follows.
        assertEquals("[no config 200]", events.toString());
        // No library is queued for update.
        assertTrue(DLController.getInstance().getLibVerManager().getUpdableLibsVector().mLibrarys.isEmpty());
    }
}
