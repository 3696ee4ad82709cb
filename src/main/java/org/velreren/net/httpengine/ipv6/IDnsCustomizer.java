package org.velreren.net.httpengine.ipv6;

import java.net.InetAddress;
import java.util.List;

/** Reorders, in place, the addresses that system DNS gave for a host. */
public interface IDnsCustomizer {
    void customize(List<InetAddress> inetAddressList, String hostName);
}
