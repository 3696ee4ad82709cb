/*
 * Runs a PingBackQueue against a local Collector bound to the pingback host and checks what each
 * task type posts. Three tasks are queued before start: a form POST, a KDB POST and one with an
 * unknown type. Only the first two must reach the server, each with its own encoded body.
 */
package org.velreren.android.corejar.pingback;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class PingBackQueueTest {

    private Collector collector;

    @Before
    public void setUp() throws Exception {
        collector = Collector.start();
        SwitchDnsServer.point(collector.url(), "msg.pingback.example");
    }

    @After
    public void tearDown() {
        System.clearProperty("net.hosts");
        collector.stop();
    }

    @Test
    public void queuedTasksPostTheirFormsAndAnUnknownTypeSendsNothing() throws Exception {
        PingBackQueue queue = new PingBackQueue();
        HashMap<String, Object> params = new HashMap<>();
        params.put("t", "9");
        // The params map is sent as a form body, so {t=9} becomes t=9.
        queue.addTask(PingBackTask.obtain("http://msg.pingback.example/b", PingBackTask.REQ_POST, params));
        // The KDB string goes under the field kdb and is URL-encoded, so the tab becomes %09.
        queue.addTask(PingBackTask.obtain("http://msg.pingback.example/kdb", PingBackTask.REQ_POST_FOR_KDB, "a\tb"));
        // Type 7 matches no request type, so the queue sends nothing for it.
        queue.addTask(PingBackTask.obtain("http://msg.pingback.example/unknown", 7));
        queue.start();
        for (int i = 0; i < 3000 && collector.received().size() < 2; i++) {
            Thread.sleep(10);
        }
        // A further 100 ms gives an unexpected third request time to arrive and fail the count.
        Thread.sleep(100);
        assertEquals(2, collector.received().size());
        // Keyed by path so the checks do not depend on the order in which the two posts arrive.
        java.util.Map<String, String> bodies = new HashMap<>();
        for (Collector.Received received : collector.received()) {
            bodies.put(received.path, received.body);
        }
        assertEquals("t=9", bodies.get("/b"));
        assertEquals("kdb=a%09b", bodies.get("/kdb"));
    }
}
