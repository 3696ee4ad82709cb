package com.velreren.net.request;

import java.net.InetAddress;
import java.util.List;

/** Resolves a host for one request; null or empty leaves it to system DNS. */
public interface DnsPolicy {
    List<InetAddress> resolve(String host);
}
