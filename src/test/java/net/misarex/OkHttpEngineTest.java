/*
 * Builds an OkHttpEngine with IPv6 settings and a DNS sorter that records hosts, and checks that
 * the settings show up on the OkHttpClient that init builds. It then sends one real request to a
 * loopback collector to see the host lookup pass through the sorter.
 */
package net.misarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class OkHttpEngineTest {

    @Test
    public void theIpv6SettingsReachTheBuiltClientAndEachLookupGoesThroughTheSorter() throws Exception {
        final List<String> sorted = new ArrayList<>();
        OkHttpEngine engine = new OkHttpEngine();
        // The sorter only records the host name; it leaves the address order unchanged.
        engine.setDnsSorter((List<InetAddress> addresses, String host) -> sorted.add(host));
        // The settings are given before init, which builds the client from them.
        engine.ipv6SetConnTimeout(1500).ipv6AutoFallbackV4(false);
        engine.init(RuntimeEnvironment.getApplication());
        OkHttpClient client = engine.getClient();
        // The IPv6 connect timeout becomes the client's connect timeout.
        assertEquals(1500, client.connectTimeoutMillis());
        // Turning the IPv4 fallback off shows up as retryOnConnectionFailure being false.
        assertFalse(client.retryOnConnectionFailure());

        Collector collector = Collector.start();
        try {
            // The name localhost replaces the IP literal, so there is a host name to look up and
            // pass to the sorter.
            String url = collector.url().replace("127.0.0.1", "localhost") + "/ping";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
            // Exactly one lookup reached the sorter, for localhost.
            assertEquals("[localhost]", sorted.toString());
            assertEquals("/ping", collector.received().get(0).path);
        } finally {
            collector.stop();
        }
    }
}
