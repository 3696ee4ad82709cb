/*
 * Sends one page-view pingback and checks that it reaches a loopback collector, which
 * SwitchDnsServer makes the address of "msg.example". Sending is asynchronous, so the test polls
 * for up to about 30 seconds (3000 rounds of 10 ms), idling the main looper each round, then
 * checks the path and query of the single request received.
 */
package com.velreren.android.ticket.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

// The app's start has set up the ticket network; its pingbacks go to the host the hosts setting names.
@RunWith(RobolectricTestRunner.class)
public class PingbackSenderTest {

    private Collector collector;

    @After
    public void tearDown() {
        // Clearing the property keeps this test's host pointing from carrying over into later
        // tests.
        System.clearProperty("net.hosts");
        collector.stop();
    }

    @Test
    public void aPageViewGoesThroughTheTicketNetworkToThePointedCollector() throws Exception {
        collector = Collector.start();
        SwitchDnsServer.point(collector.url(), "msg.example");
        PingbackSender.getInstance().reportPageView(RuntimeEnvironment.getApplication(), "movie_home", "", "", "");
        for (int i = 0; i < 3000 && collector.received().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, collector.received().size());
        Collector.Received pingback = collector.received().get(0);
        assertEquals("/v5/alt/act", pingback.path);
        assertTrue(pingback.query, pingback.query.contains("t=22"));
        assertTrue(pingback.query, pingback.query.contains("rpage=movie_home"));
    }
}
