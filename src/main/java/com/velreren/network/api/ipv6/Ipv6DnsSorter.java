package com.velreren.network.api.ipv6;

import java.net.InetAddress;
import java.util.List;

/** Orders a host's addresses in place, IPv4 or IPv6 first. */
public interface Ipv6DnsSorter {
    void sort(List<InetAddress> addressList, String hostName);
}
