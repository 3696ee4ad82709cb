/*
 * Drives the VV statistics path end to end: a controller is prepared with a player info and asked
 * to upload when play ends. The test then waits until a local collector receives the post, since
 * the log host name is routed to that collector. A second test writes a long record through the VV
 * file operator and reads it back to check that nothing is cut. setUp must route the log host and
 * initialise the request manager before any post, and tearDown removes the host mapping and stops
 * the collector.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.velreren.net.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.stubs.SwitchDnsServer;

import java.io.File;
import java.net.URLDecoder;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class VVControllerTest {

    /**
     * Records every request that reaches the log host; started fresh in each setUp and stopped in
     * tearDown.
     */
    private Collector collector;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerGlobalStatus.playerGlobalContext = app;
        collector = Collector.start();
        // Routes the log host name to the collector's address, so the upload's post lands locally.
        SwitchDnsServer.point(collector.url(), "log.example");
        RequestManager.getInstance().setExecutor(new QYNetworkOperator()).init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        collector.stop();
    }

    @Test
    public void theVVOfAPlayedVideoIsPostedToTheVVLogWhenItEnds() throws Exception {
        PlayerInfo playerInfo = new PlayerInfo.Builder()
                .albumInfo(new PlayerAlbumInfo.Builder().albumId("202").build())
                .videoInfo(new PlayerVideoInfo.Builder().tvId("101").build())
                .build();
        VVController vv = new VVController();
        vv.initVVDataOnBeginPlayVideo(false, new DeviceInfoAdapter(), new PassportAdapter());
        vv.onPrepared(playerInfo, 4);
        // After onPrepared, retrieve(14) yields the prepared video's tvId; the end of the test
        // checks that the upload empties the same slot.
        assertEquals("101", vv.retrieve(14));

        vv.uploadVVDataOnEndPlayVideo(playerInfo, 0, 0);
        // Polls up to 3000 times, 10 ms apart (about 30 seconds), running queued main-looper work
        // each round so that work posted to the main thread can send the request.
        for (int i = 0; i < 3000 && collector.received().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, collector.received().size());
        Collector.Received post = collector.received().get(0);
        assertEquals("/api/vvlog.jsp", post.path);
        String vvRecord = URLDecoder.decode(post.body, "UTF-8");
        // The decoded body is a vv= form field whose tab-separated record holds the tvId 101 as
        // one whole field.
        assertTrue(vvRecord, vvRecord.startsWith("vv=") && vvRecord.contains("\t101\t"));
        assertEquals("", vv.retrieve(14));
    }

    @Test
    public void aVVRecordKeptForALaterUploadIsReadBackWhole() {
        VVStatFileOperator operator = new VVStatFileOperator(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        operator.getVVFailFileList();
        File file = operator.createNewVVFile();
        StringBuilder record = new StringBuilder();
        // 300 copies of a four-character string make a record of 1200 non-ASCII characters, so any
        // truncation or split multi-byte character would change the read-back text.
        for (int i = 0; i < 300; i++) {
            record.append("播放记录");
        }

        operator.addCurrentVVSata(record.toString(), file);

        // The read-back text equals the record plus the newline that the append writes after it.
        assertEquals(record + "\n", operator.readVVFile(file));
    }
}
