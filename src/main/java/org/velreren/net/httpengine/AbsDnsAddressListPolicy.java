/*
 * Lets a DNS policy produce a whole address list, and turns that list into the single address that
 * IDnsPolicy asks for by taking its first entry.
 */
package org.velreren.net.httpengine;

import java.net.InetAddress;
import java.util.List;

public abstract class AbsDnsAddressListPolicy implements IDnsPolicy {

    public abstract List<InetAddress> getIpAddressListByHostName(String hostName);

    @Override
    public String getIpAddressByHostName(String hostName) {
        List<InetAddress> list = getIpAddressListByHostName(hostName);
        // A null or empty list gives null, so the request falls back to system DNS. Otherwise the
        // first address in the list wins, as its textual IP.
        return list == null || list.isEmpty() ? null : list.get(0).getHostAddress();
    }
}
