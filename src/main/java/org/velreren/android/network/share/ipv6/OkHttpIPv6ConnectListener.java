/*
 * Records OkHttp connection outcomes per address in a ConnectionStatistics built from the given
 * IPv6 fail rate. It also reports IPv6 connect failures and v6-to-v4 fallbacks to an optional
 * IIpv6ExceptionHandler. OkHttp calls connectEnd and connectFailed as connections finish, and
 * other code reads the result through isFailRateReasonable(host).
 */
package org.velreren.android.network.share.ipv6;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

import org.velreren.android.network.share.ipv6.common.ConnectionStatistics;
import org.velreren.android.network.share.ipv6.common.DebugLog;
import org.velreren.android.network.share.ipv6.common.ICommonConnectListener;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

public class OkHttpIPv6ConnectListener extends EventListener implements ICommonConnectListener {
    private static final String TAG = "OkHttpIPv6ConnectListener";
    ConnectionStatistics connectionStatistics;
    IIpv6ExceptionHandler exceptionHandler;

    public OkHttpIPv6ConnectListener(double ipv6FailRate, IIpv6ExceptionHandler handler) {
        connectionStatistics = new ConnectionStatistics(ipv6FailRate);
        exceptionHandler = handler;
    }

    /**
     * No-op overrides: only connect results feed the statistics, so starts and whole-call failures
     * are ignored.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // A successful connect is recorded as true for this address, whether IPv4 or IPv6;
        // connectFailed records false.
        connectionStatistics.updateFailRateMap(inetSocketAddress, true);
        String log = "OkHttp success to connect to " + inetSocketAddress.getAddress();
        DebugLog.d(TAG, log);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        connectionStatistics.updateFailRateMap(inetSocketAddress, false);
        String log = "OkHttp failed to connect to " + inetSocketAddress.getAddress();
        // Every failed connect updates the statistics, but only IPv6 addresses are reported to the
        // handler, tagged "ipv6" and "IPV6_connectFailed".
        if (exceptionHandler != null && AddressUtils.isIpv6Address(inetSocketAddress)) {
            exceptionHandler.handle(log, ioe, "ipv6", "IPV6_connectFailed");
        }
        DebugLog.d(TAG, log);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
    }

    // Not an OkHttp 3.12 event: the fork this was written for called it.
    public void connectV6FallbackV4(Call call, Inet6Address ia6, Inet4Address ia4, Exception ioe) {
        // No address-family check is needed before reporting, since the arguments are already one
        // IPv6 and one IPv4 address. A null handler leaves only the debug log.
        String log = "OkHttp connect fallback from " + ia6 + " to " + ia4;
        if (exceptionHandler != null) {
            exceptionHandler.handle(log, ioe, "ipv6", "IPV6_connectV6FallbackV4");
        }
        DebugLog.d(TAG, log);
    }

    // Not an OkHttp 3.12 event: the fork this was written for called it.
    public void transferV6FallbackV4(Call call, Inet6Address ia6, Inet4Address ia4, Exception ioe) {
        String log = "OkHttp transfer fallback from " + ia6 + " to " + ia4;
        if (exceptionHandler != null) {
            exceptionHandler.handle(log, ioe, "ipv6", "IPV6_transferV6FallbackV4");
        }
        DebugLog.d(TAG, log);
    }

    @Override
    public boolean isFailRateReasonable(String host) {
        // Answers from the same statistics that connectEnd and connectFailed update.
        return connectionStatistics.isFailRateReasonable(host);
    }
}
