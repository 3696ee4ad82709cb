/*
 * Checks how the IPv6 manager orders a host's resolved addresses. Setup points iface.example at a
 * local switch server, initialises the request manager with the network operator, and makes the
 * shadow connectivity manager report a connected LTE mobile network. The test sorts a mixed IPv4
 * and IPv6 list before and after the switch is fetched. It then feeds a second manager connection
 * events for one host and checks that only that host falls back to IPv4.
 */
package org.velreren.android.network.share.ipv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.velreren.net.request.RequestManager;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velreren.android.network.share.ipv6.common.DefaultNetwork;
import org.velreren.android.network.share.ipv6.common.DefaultStorage;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.stubs.SwitchDnsServer;

@RunWith(RobolectricTestRunner.class)
public class QYIPv6ManagerTest {

    private SwitchDnsServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new SwitchDnsServer();
        // Points iface.example at the local server, so the manager's switch fetch reads whatever
        // the test puts into server.switches.
        SwitchDnsServer.point(server.address(), "iface.example");
        RequestManager.getInstance().setExecutor(new QYNetworkOperator()).init(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test in this class starts with a connected LTE mobile network reported as the
        // active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Each test gets its own switch server, so it is stopped after every test.
        server.stop();
    }

    private static List<InetAddress> addresses() throws Exception {
        // Builds a fresh, mutable list on each call with IPv4 first, because sort reorders the
        // list in place and a reused list would already be sorted.
        return new ArrayList<>(Arrays.asList(InetAddress.getByName("10.0.0.1"), InetAddress.getByName("2001:db8::1")));
    }

    @Test
    public void theFetchedSwitchPutsIpv6FirstUntilItsConnectsFail() throws Exception {
        // The switch the server will hand out: enabled, a fail rate of 0.5 and a timeout of 800.
        // The timeout later serves as the sign that the switch has been applied.
        server.switches.put("ipv6", "{\"enable\":1,\"fail_rate\":0.5,\"timeout\":800}");
        QYIPv6Manager manager = new QYIPv6Manager(context, new DefaultStorage(context), new DefaultNetwork(context), null);
        List<InetAddress> list = addresses();
        manager.sort(list, "movie.example");
        // No switch has been fetched yet, so the IPv4 address stays in first place.
        assertTrue(list.get(0) instanceof java.net.Inet4Address);

        manager.updateData();
        // Polls up to 3000 times, 10 ms apart (about 30 seconds), running the main looper on each
        // pass, until the fetched timeout of 800 is visible.
        for (int i = 0; i < 3000 && manager.getIpv6ConnectTimeout() != 800; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(800, manager.getIpv6ConnectTimeout());
        manager.sort(list, "movie.example");
        assertTrue(list.get(0) instanceof Inet6Address);

        // a second manager shares the switch; its host failures are its own
        QYIPv6Manager restarted = new QYIPv6Manager(context, new DefaultStorage(context), null, null);
        // The IPv6 literal is wrapped with the host name, so the listener's events are tied to
        // movie.example.
        InetSocketAddress v6 = new InetSocketAddress(InetAddress.getByAddress("movie.example",
                InetAddress.getByName("2001:db8::1").getAddress()), 443);
        // One completed connect is followed by two failures, so two of three connects fail, a
        // share above the 0.5 fail rate. After this, the IPv4 address sorts first for
        // movie.example.
        restarted.getConnectListener().connectEnd("movie.example", v6, null, "h2");
        restarted.getConnectListener().connectFailed("movie.example", v6, null, "h2", new IOException("reset"));
        restarted.getConnectListener().connectFailed("movie.example", v6, null, "h2", new IOException("reset"));
        list = addresses();
        restarted.sort(list, "movie.example");
        assertEquals(InetAddress.getByName("10.0.0.1"), list.get(0));
        list = addresses();
        // cinema.example has no recorded connects on this manager, so IPv6 still comes first for
        // it.
        restarted.sort(list, "cinema.example");
        assertTrue(list.get(0) instanceof Inet6Address);
    }
}
