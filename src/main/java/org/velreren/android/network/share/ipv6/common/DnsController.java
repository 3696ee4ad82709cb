package org.velreren.android.network.share.ipv6.common;

import android.content.Context;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders a host's addresses: IPv6 first while IPv6 is switched on, the phone is on 4G and the
 * host's connect failures stay within the allowed rate; otherwise IPv4 first. The order within
 * each family is kept.
 */
public class DnsController {

    private static final String TAG = "DnsController";

    private final Context context;
    private final NetworkConfiguration configuration;
    private final ICommonConnectListener connectListener;

    public DnsController(Context context, NetworkConfiguration configuration, ICommonConnectListener connectListener) {
        this.context = context;
        this.configuration = configuration;
        this.connectListener = connectListener;
    }

    public void customize(List<InetAddress> addresses, String host) {
        if (addresses == null || addresses.size() < 2) {
            return;
        }
        boolean v6First = configuration.isIpv6Enable()
                && context != null && IPv6NetworkMonitor.getInstance(context).isLTENetwork()
                && (connectListener == null || connectListener.isFailRateReasonable(host));
        List<InetAddress> first = new ArrayList<>();
        List<InetAddress> second = new ArrayList<>();
        for (InetAddress address : addresses) {
            if ((address instanceof Inet6Address) == v6First) {
                first.add(address);
            } else {
                second.add(address);
            }
        }
        addresses.clear();
        addresses.addAll(first);
        addresses.addAll(second);
        DebugLog.d(TAG, host + " -> " + addresses);
    }
}
