/*
 * Exercises HttpRequest2 and HttpDnsResolver through the shared RequestManager, using a local
 * Collector as the HTTP endpoint and a SwitchDnsServer for name lookups. setUp starts both and
 * maps the test host names to them: msg.pingback.example to the collector, and dns.example and
 * dns2.example to the DNS server. The first test sends a POST before and after the manager is
 * initialised, and the second resolves names through the HTTP DNS server.
 */
package com.velreren.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreren.net.dns.httpdns.HttpDnsResolver;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class HttpRequest2Test {

    private Collector collector;
    private SwitchDnsServer server;

    @Before
    public void setUp() throws Exception {
        collector = Collector.start();
        server = new SwitchDnsServer();
        // Requests to msg.pingback.example land on the collector, which records each body it
        // receives.
        SwitchDnsServer.point(collector.url(), "msg.pingback.example");
        SwitchDnsServer.point(server.address(), "dns.example", "dns2.example");
    }

    @After
    public void tearDown() {
        server.stop();
        collector.stop();
    }

    @Test
    public void enqueueFailsBeforeInitThenGoesThroughTheInstalledExecutor() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // A HeaderResponseListener, so a success with headers records the body plus its
        // content-length header, and an error records its message.
        ResponseListener<String> listener = new HeaderResponseListener<String>() {
            @Override
            public void onResponseWithHeaders(String data, Map<String, List<String>> headers) {
                result.set(data + " " + headers.get("content-length"));
            }

            @Override
            public void onResponse(String data) {
                result.set(data);
            }

            @Override
            public void onErrorResponse(Exception e) {
                result.set(e.getMessage());
            }
        };
        HttpRequest2<String> request = new HttpRequest2.Builder<String>().url("http://msg.pingback.example/v5/alt/act")
                .method(HttpRequest2.HttpMethod.POST).addParam("t", "20").setResponseClass(String.class).build();
        // RequestManager is a singleton shared by the whole process; if an earlier test already
        // initialised it, the pre-init check is skipped.
        if (!RequestManager.getInstance().isInitialized()) {
            request.enqueue(listener);
            assertEquals("Not Initialized.", result.getAndSet(null));
        }
        // With QYNetworkOperator installed, the same request object is enqueued again and now goes
        // out.
        RequestManager.getInstance().setExecutor(new QYNetworkOperator()).init(RuntimeEnvironment.getApplication());
        request.enqueue(listener);
        // Up to thirty seconds of 10 ms rounds, idling the main looper each time so the listener
        // callback can run.
        for (int i = 0; i < 3000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // [17] is the content-length header list; {"code":"A00000"} is 17 characters long.
        assertEquals("{\"code\":\"A00000\"} [17]", result.get());
        // The addParam value is sent as the form body of the POST.
        assertEquals("t=20", collector.received().get(0).body);
    }

    @Test
    public void httpDnsResolvesThroughTheServerItFindsFirst() throws Exception {
        RequestManager.getInstance().setExecutor(new QYNetworkOperator()).init(RuntimeEnvironment.getApplication());
        // The DNS server maps httpdns.example to dns2.example, a name the same server also
        // answers.
        server.dnsRecords.put("httpdns.example", "dns2.example");
        // The two addresses are kept as one ;-separated record, and the resolver returns them in
        // that order.
        server.dnsRecords.put("movie.example", "10.1.2.3;10.1.2.4");
        HttpDnsResolver resolver = new HttpDnsResolver("dns.example", "httpdns.example");
        List<InetAddress> addresses = resolver.resolve("movie.example");
        assertEquals(Arrays.asList(InetAddress.getByName("10.1.2.3"), InetAddress.getByName("10.1.2.4")), addresses);
        // A name with no record gives null, not an empty list.
        assertNull(resolver.resolve("unknown.example"));
    }
}
