/*
 * Checks that MediaCodecInfoCollection uploads the device's decoder list to a local Collector
 * bound to api.example and records in preferences that collection finished. The test scans all
 * received requests for the player_info path, because other requests may reach the same host.
 */
package org.velreren.android.coreplayer.codecInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.net.HttpManager;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class MediaCodecInfoCollectionTest {
    private Collector collector;

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        collector.stop();
    }

    @Test
    public void theDeviceDecodersAreUploadedWithTheirMd5AndTheCollectionIsMarkedDone() throws Exception {
        collector = Collector.start();
        SwitchDnsServer.point(collector.url(), "api.example");
        Context context = RuntimeEnvironment.getApplication();
        HttpManager.getInstance().initHttpEnvironment(context,
                new HttpManager.Builder().cacheDir(context.getDir("http_cache", Context.MODE_PRIVATE)));

        new MediaCodecInfoCollection().collectMediaCodecInfo(context);
        Collector.Received upload = null;
        // the app's own start may reach the same host (its hot fix check); wait for this upload
        for (int i = 0; i < 300 && upload == null; i++) {
            Thread.sleep(20);
            for (Collector.Received r : collector.received()) {
                if (r.path.startsWith("/fusion/3.0/player_info")) upload = r;
            }
        }

        // Reads 4 back under COLLECTED_MEDIA_CODEC_INFO_UPDATE; the 0 passed is the value returned
        // if the key was never written.
        assertEquals(4, SharedPreferencesFactory.get(context, MediaCodecInfoCollection.COLLECTED_MEDIA_CODEC_INFO_UPDATE, 0));
        assertEquals("POST /fusion/3.0/player_info", upload.method + " " + upload.path);
        // Form fields in order: ua, version, result, md5 as 32 lowercase hex digits, and length as
        // decimal digits.
        assertTrue(upload.body, upload.body.matches("ua=.*&version=.*&result=.*&md5=[0-9a-f]{32}&length=\\d+"));
    }
}
