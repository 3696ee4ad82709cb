package org.teldetix.video.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velreren.net.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

// The app's start has set up the pingback manager.
@RunWith(RobolectricTestRunner.class)
public class QYPlayerSDKPingBackToolTest {

    private Collector collector;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        collector = Collector.start();
        SwitchDnsServer.point(collector.url(), "msg.stats.example");
        RequestManager.getInstance().setExecutor(new QYNetworkOperator()).init(app);
        PingbackManager.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        collector.stop();
    }

    @Test
    public void aPlayerClickGoesToTheCollectorAsAnAltPingback() throws Exception {
        QYPlayerSDKPingBackTool.onStatisticNetDataSizeClickBuyNetData(true);
        for (int i = 0; i < 3000 && collector.received().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, collector.received().size());
        Collector.Received pingback = collector.received().get(0);
        assertEquals("/v5/alt/act", pingback.path);
        assertTrue(pingback.query, pingback.query.contains("t=20"));
        assertTrue(pingback.query, pingback.query.contains("rseat=order_vplay"));
        assertTrue(pingback.query, pingback.query.contains("rpage=full_ply"));
    }
}
