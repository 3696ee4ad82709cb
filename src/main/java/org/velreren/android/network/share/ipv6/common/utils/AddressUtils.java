/*
 * Tells whether a socket address carries an IPv6 address; null or unresolved gives false.
 */
package org.velreren.android.network.share.ipv6.common.utils;

import java.net.Inet6Address;
import java.net.InetSocketAddress;

public class AddressUtils {

    public static boolean isIpv6Address(InetSocketAddress address) {
        return address != null && address.getAddress() instanceof Inet6Address;
    }
}
