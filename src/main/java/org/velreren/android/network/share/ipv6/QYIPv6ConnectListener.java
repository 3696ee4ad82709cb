/*
 * Plays the same role as the OkHttp listener, but for DnsEventListener callbacks, which carry a
 * domain string and a protocol name instead of an OkHttp Call. Connect results update a
 * ConnectionStatistics built from the IPv6 fail rate. IPv6 failures and v6-to-v4 fallbacks go to
 * the optional handler with the same tags, and isFailRateReasonable reads the statistics back.
 * QYIPv6Manager creates one and hands it to its DnsController.
 */
package org.velreren.android.network.share.ipv6;

import com.velreren.net.dns.listener.DnsEventListener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.velreren.android.network.share.ipv6.common.ConnectionStatistics;
import org.velreren.android.network.share.ipv6.common.DebugLog;
import org.velreren.android.network.share.ipv6.common.ICommonConnectListener;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

public class QYIPv6ConnectListener implements DnsEventListener, ICommonConnectListener {
    private static final String TAG = "QYIPv6ConnectListener";
    ConnectionStatistics connectionStatistics;
    IIpv6ExceptionHandler exceptionHandler;

    public QYIPv6ConnectListener(double ipv6FailRate, IIpv6ExceptionHandler handler) {
        connectionStatistics = new ConnectionStatistics(ipv6FailRate);
        exceptionHandler = handler;
    }

    @Override
    public void connectStart(String domain, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    @Override
    public void connectEnd(String domain, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
        // Success is recorded as true for this address; connectFailed records false for the same
        // map.
        connectionStatistics.updateFailRateMap(inetSocketAddress, true);
        String log = "QYNetworkAdapter success to connect to " + inetSocketAddress.getAddress();
        DebugLog.d(TAG, log);
    }

    @Override
    public void connectFailed(String domain, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException ioe) {
        connectionStatistics.updateFailRateMap(inetSocketAddress, false);
        String log = "QYNetworkAdapter failed to connect to " + inetSocketAddress.getAddress();
        // Only failures on IPv6 addresses reach the handler; IPv4 failures are still counted in
        // the statistics above.
        if (exceptionHandler != null && AddressUtils.isIpv6Address(inetSocketAddress)) {
            exceptionHandler.handle(log, ioe, "ipv6", "IPV6_connectFailed");
        }
        DebugLog.d(TAG, log);
    }

    /**
     * Logs only and leaves the statistics alone, so a failed call does not change the recorded
     * fail rate; only connect events do.
     */
    public void callFailed(String domain, InetSocketAddress inetSocketAddress, IOException ioe) {
        String log = "QYNetworkAdapter callFailed with " + inetSocketAddress.getAddress();
        DebugLog.d(TAG, log);
    }

    public void callEnd(String domain, InetSocketAddress inetSocketAddress) {
    }

    @Override
    public void connectV6FallbackV4(String domain, Inet6Address ia6, Inet4Address ia4, Exception ioe) {
        String log = "QYNetworkAdapter connect fallback from " + ia6 + " to " + ia4;
        if (exceptionHandler != null) {
            exceptionHandler.handle(log, ioe, "ipv6", "IPV6_connectV6FallbackV4");
        }
        DebugLog.d(TAG, log);
    }

    @Override
    public void transferV6FallbackV4(String domain, Inet6Address ia6, Inet4Address ia4, Exception ioe) {
        String log = "QYNetworkAdapter transfer fallback from " + ia6 + " to " + ia4;
        if (exceptionHandler != null) {
            exceptionHandler.handle(log, ioe, "ipv6", "IPV6_transferV6FallbackV4");
        }
        DebugLog.d(TAG, log);
    }

    @Override
    public boolean isFailRateReasonable(String host) {
        // Answers from the statistics filled by connectEnd and connectFailed.
        return connectionStatistics.isFailRateReasonable(host);
    }
}
