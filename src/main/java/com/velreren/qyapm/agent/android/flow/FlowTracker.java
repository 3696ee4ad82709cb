/*
 * Collects per-host traffic samples into one lazily created FlowStatistics owned by the
 * process-wide singleton. track is synchronized because FlowStatistics does no locking of its own.
 */
package com.velreren.qyapm.agent.android.flow;

import com.velreren.qyapm.agent.android.model.FlowStatistics;

public class FlowTracker {

    private static FlowTracker instance = new FlowTracker();
    private FlowStatistics statistics = null;

    private FlowTracker() {

    }

    public static FlowTracker getInstance() {
        return instance;
    }

    public synchronized void track(long happenTime, String host, long payload) {
        if (statistics == null) {
            statistics = new FlowStatistics();
        }

        statistics.track(happenTime, host, payload);
    }
}
