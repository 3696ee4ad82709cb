/*
 * Callbacks for the HTTP engine's connection attempts, registered through
 * INetworkInitiator.ipv6ConnectionListener before init; the two fallback calls carry both the IPv6
 * and the IPv4 address along with the exception involved.
 */
package com.velreren.network.api.ipv6;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

public interface Ipv6ConnectionListener {
    void connectStart(String hostName, InetSocketAddress address, Proxy proxy);

    void connectEnd(String hostName, InetSocketAddress address, Proxy proxy, String protocol);

    /**
     * Gets the same host, address and proxy as connectStart, plus the protocol and the
     * IOException.
     */
    void connectFailed(String hostName, InetSocketAddress address, Proxy proxy, String protocol, IOException ioe);

    void connectV6FallbackV4(String hostName, Inet6Address inetAddressV6, Inet4Address inetAddressV4, Exception exception);

    void transferV6FallbackV4(String hostName, Inet6Address inetAddressV6, Inet4Address inetAddressV4, Exception exception);
}
