/*
 * Defines a hook that sorts a list of resolved addresses for a given protocol.
 */
package com.velreren.net.dns.listener;

import java.net.InetAddress;
import java.util.List;

public interface AddressSorter {

    void sort(List<InetAddress> addressList, String protocol);

}
