/*
 * Aggregates traffic samples into a time window and per-host counters, each counter holding a call
 * count and a summed payload length.
 */
package com.velreren.qyapm.agent.android.model;

import java.util.HashMap;

/**
 * 流量统计
 */
public class FlowStatistics extends BaseRecord {

    private long firstTime = 0; // 数据采集起始时间
    private long lastTime = 0;  // 数据采集结束时间

    private HashMap<String, FlowCounter> counters = null;

    public FlowStatistics() {
        firstTime = 0;
        lastTime = 0;
        counters = new HashMap<>();
    }

    /**
     * Example: track(100, "a", 10) then track(90, "a", 5) leaves firstTime 100 and lastTime 100,
     * with host a at count 2 and total 15. The window only widens forward, and a zero happenTime
     * leaves firstTime at its no-sample value.
     */
    public void track(long happenTime, String host, long payload) {
        if (firstTime == 0) {
            firstTime = happenTime;
            lastTime = happenTime;
        } else {
            if (happenTime > lastTime) {
                lastTime = happenTime;
            }
        }

        if (!counters.containsKey(host)) {
            counters.put(host, new FlowCounter(payload));
        } else {
            FlowCounter counter = counters.get(host);
            if (counter != null) {
                counter.add(payload);
            }
        }
    }

    public class FlowCounter {
        private int count;
        private long totalLength;

        public FlowCounter(long firstLength) {
            count = 1;
            totalLength = firstLength;
        }

        public void add(long length) {
            count += 1;
            totalLength += length;
        }
    }
}
