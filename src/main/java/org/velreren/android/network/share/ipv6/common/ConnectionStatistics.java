/*
 * Counts connects and failures per host name and answers whether a host's failure share stays
 * within the threshold given at construction.
 */
package org.velreren.android.network.share.ipv6.common;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connect outcomes per host: the rate is reasonable while failures stay at or below the allowed
 * share of all connects to that host.
 */
public class ConnectionStatistics {

    private final double failRate;

    /** host -> {connects, failures} */
    private final Map<String, int[]> counts = new ConcurrentHashMap<>();

    public ConnectionStatistics(double failRate) {
        this.failRate = failRate;
    }

    public void updateFailRateMap(InetSocketAddress address, boolean success) {
        if (address == null) {
            return;
        }
        String host = address.getHostString();
        int[] count;
        // Locking the map makes look-up and insert one step, so two threads seeing a new host
        // share one counter instead of one being lost.
        synchronized (counts) {
            count = counts.get(host);
            if (count == null) {
                count = new int[2];
                counts.put(host, count);
            }
        }
        // Each pair has its own lock, so updates for different hosts do not block each other.
        synchronized (count) {
            count[0]++;
            if (!success) {
                count[1]++;
            }
        }
    }

    public boolean isFailRateReasonable(String host) {
        int[] count = host == null ? null : counts.get(host);
        if (count == null) {
            return true;
        }
        synchronized (count) {
            // With failRate 0.2, 10 connects and 2 failures give 0.2, still reasonable; a third
            // failure gives 0.3, which is not.
            return count[0] == 0 || (double) count[1] / count[0] <= failRate;
        }
    }
}
