/*
 * Sends pingbacks from the player statistics helpers to a local Collector and checks the path and
 * query parameters that each pingback carries. setUp redirects both stats host names, gives
 * RequestManager a QYNetworkOperator executor and the application, and then starts
 * PingbackManager, all before any statistic call. awaitQuery waits for the nth request to arrive
 * and returns that request's query string, so each test can check its rseat and other fields.
 */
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
import org.teldetix.video.statistic.StatisticsAnchorTool;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.SharedPreferencesFactory;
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
        SwitchDnsServer.point(collector.url(), "msg.stats.example", "collector.example");
        RequestManager.getInstance().setExecutor(new QYNetworkOperator()).init(app);
        // Started only after the request layer has its executor and application context.
        PingbackManager.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        collector.stop();
    }

    /**
     * Waits up to about 30 seconds (3000 rounds of 10 ms) for count requests, idling the main
     * looper each round. It asserts that exactly count arrived, so an extra pingback also fails.
     * It returns the query at index count - 1; e.g. awaitQuery(2) gives the second request.
     */
    private String awaitQuery(int count) throws InterruptedException {
        for (int i = 0; i < 3000 && collector.received().size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, collector.received().size());
        return collector.received().get(count - 1).query;
    }

    @Test
    public void aPlayerClickGoesToTheCollectorAsAnAltPingback() throws Exception {
        // Expected to produce one request to /v5/alt/act carrying t=20, rseat=order_vplay and
        // rpage=full_ply.
        QYPlayerSDKPingBackTool.onStatisticNetDataSizeClickBuyNetData(true);
        awaitQuery(1);
        Collector.Received pingback = collector.received().get(0);
        assertEquals("/v5/alt/act", pingback.path);
        assertTrue(pingback.query, pingback.query.contains("t=20"));
        assertTrue(pingback.query, pingback.query.contains("rseat=order_vplay"));
        assertTrue(pingback.query, pingback.query.contains("rpage=full_ply"));
    }

    @Test
    public void swipesUpAndDownOnTheOldProgramPanelAreCountedUnderTheirOwnSeats() throws Exception {
        StatisticsAnchorTool.onStatisticsSlipUpOldProgramPanel("P:0200020", false, 0);
        assertTrue(awaitQuery(1).contains("rseat=lyxj2_sh"));
        // awaitQuery(2) reads only the second request, so each swipe direction must send its own
        // pingback with its own rseat.
        StatisticsAnchorTool.onStatisticsSlipDownOldProgramPanel("P:0200020", false, 0);
        assertTrue(awaitQuery(2).contains("rseat=lyxj2_xh"));
    }

    @Test
    public void aSkipForwardOnAPadInPortraitIsNotCountedAsBrightening() throws Exception {
        // Client mode 1 and a stored isHalfScreen of true set up the case in the test's name; the
        // finally block puts client mode back to 0 for later tests.
        QYProperties.setClientMode(1);
        SharedPreferencesFactory.set(RuntimeEnvironment.getApplication(), "isHalfScreen", true, true);
        try {
            StatisticsAnchorTool.onStatisticSlipScreenForwardVideoPlay(false, 0, 10);
            String query = awaitQuery(1);
            assertTrue(query, query.contains("rseat=half_ply_pmwqtd"));
        } finally {
            QYProperties.setClientMode(0);
        }
    }
}
