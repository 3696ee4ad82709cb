/*
 * Sets up IPv6 handling for the DNS stack. The constructor initialises the shared
 * NetworkConfiguration singleton, creates a QYIPv6ConnectListener from its IPv6 fail rate, and
 * creates a DnsController that holds both. As an AddressSorter, the manager then passes each
 * resolved address list to that controller. getConnectListener exposes the listener, which has to
 * receive connect events for its statistics to fill.
 */
package org.velreren.android.network.share.ipv6;

import android.content.Context;

import com.velreren.net.dns.listener.AddressSorter;

import java.net.InetAddress;
import java.util.List;

import org.velreren.android.network.share.ipv6.common.DebugLog;
import org.velreren.android.network.share.ipv6.common.DnsController;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.INetwork;
import org.velreren.android.network.share.ipv6.common.IStorage;
import org.velreren.android.network.share.ipv6.common.NetworkConfiguration;

public class QYIPv6Manager implements AddressSorter {

    private static final String TAG = "QYIPv6Manager";
    private NetworkConfiguration networkConfiguration = null;
    private QYIPv6ConnectListener connectListener = null;
    private DnsController dnsController = null;

    /**
     * @param storage           can be null
     * @param network           can be null
     * @param exceptionHandler  can be null
     */
    public QYIPv6Manager(Context context, IStorage storage,
                         INetwork network, IIpv6ExceptionHandler exceptionHandler) {
        // Null storage, network or handler are passed straight into the builder and the listener.
        NetworkConfiguration.Builder builder = new NetworkConfiguration.Builder()
                .storage(storage)
                .network(network)
                .context(context);
        // Initialisation has to come before the values below are read, because the fail rate and
        // the controller both come from this singleton. Every new manager re-initialises the same
        // instance.
        NetworkConfiguration.getInstance().initNetworkConfiguration(builder);
        networkConfiguration = NetworkConfiguration.getInstance();
        connectListener = new QYIPv6ConnectListener(networkConfiguration.getIpv6FailRate(), exceptionHandler);
        dnsController = new DnsController(context, networkConfiguration, connectListener);

        DebugLog.d(TAG, "IPv6 enable = " + networkConfiguration.isIpv6Enable());
    }

    public QYIPv6Manager(Context context) {
        this(context, null, null, null);
    }

    public QYIPv6Manager(Context context, IIpv6ExceptionHandler exceptionHandler) {
        this(context, null, null, exceptionHandler);
    }

    @Override
    public void sort(List<InetAddress> addresses, String host) {
        // Any reordering of the address list is left entirely to DnsController.customize.
        dnsController.customize(addresses, host);
    }

    public QYIPv6ConnectListener getConnectListener() {
        return connectListener;
    }

    /**
     * Get ipv6 timeout setting.
     */
    public int getIpv6ConnectTimeout() {
        return networkConfiguration.getIpv6ConnectTimeout();
    }

    /**
     * Refreshes the network configuration.
     */
    public void updateData() {
        // Updates the shared singleton, so other users of NetworkConfiguration see the change too.
        networkConfiguration.update();
    }

    public static void setDebug(boolean debug) {
        // Static flag, so it switches debug logging for every user of this DebugLog class at once,
        // not per manager.
        DebugLog.debug = debug;
    }
}
