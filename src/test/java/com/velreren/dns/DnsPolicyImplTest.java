/*
 * Starts a SwitchDnsServer, points the bundled server name at it and serves two records. It then
 * checks that DnsPolicyImpl resolves through that server, and that with fingerprinting enabled a
 * stored DNS address list takes precedence. tearDown turns fingerprinting off again so it does not
 * carry into the next test.
 */
package com.velreren.dns;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;
import com.velreren.fingerprint.FingerPrintContext;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.stubs.SwitchDnsServer;

@RunWith(RobolectricTestRunner.class)
public class DnsPolicyImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SwitchDnsServer server;

    @Before
    public void setUp() throws Exception {
        server = new SwitchDnsServer();
        // the bundled DNS server list (raw ip_raw) names httpdns.example
        SwitchDnsServer.point(server.address(), "httpdns.example");
        server.dnsRecords.put("httpdns.example", "httpdns.example");
        server.dnsRecords.put("movie.example", "127.0.0.2;127.0.0.3");
    }

    @After
    public void tearDown() {
        FingerPrintConfig.setEnabled(false);
        server.stop();
    }

    @Test
    public void hostIsResolvedByTheBundledDnsServer() throws Exception {
        List<InetAddress> addresses = new DnsPolicyImpl(app).resolve("movie.example");
        assertEquals("127.0.0.2", addresses.get(0).getHostAddress());
    }

    @Test
    public void withFingerprintingOnAStoredDnsAddressIsUsed() throws Exception {
        FingerPrintContext.appContext = app;
        FingerPrintUtils2.saveDnsIpList(app, Arrays.asList("127.0.0.9"));
        // The saved list and its count are both set, and the count of 1 matches the one address
        // saved.
        FingerPrintUtils2.setDnsIpCount(app, 1);
        FingerPrintConfig.setEnabled(true);
        assertEquals("127.0.0.9", new DnsPolicyImpl(app).resolve("movie.example").get(0).getHostAddress());
    }
}
