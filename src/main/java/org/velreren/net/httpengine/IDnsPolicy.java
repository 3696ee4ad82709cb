package org.velreren.net.httpengine;

/**
 * Gives a request its own address for a host; null or empty leaves the lookup to system DNS.
 */
public interface IDnsPolicy {
    String getIpAddressByHostName(String hostName);
}
