/*
 * Adds process and heap figures to the common fields, captured when the report is constructed,
 * plus analysis fields that start as zero or empty and are set only by subclasses or this package.
 */
package com.velreren.qyapm.agent.android.model;

import com.velreren.qyapm.agent.android.QyApm;

/**
 * A memory QoS report: the process, its heap and the analysis counters (log, time, state,
 * count, error, size).
 */
public class QosInfo extends BaseInfo {

    protected String processName = QyApm.getProcessName();
    /**
     * totalMemory is the heap the runtime currently holds and maxMemory the most it may grow to,
     * both in bytes; e.g. 64 MB held under a 256 MB limit reads 67108864 and 268435456.
     */
    protected long heapSize = Runtime.getRuntime().totalMemory();
    protected long maxMemory = Runtime.getRuntime().maxMemory();
    protected String tlog = "";
    protected long ttm;
    protected String tstat = "";
    protected int tcnt;
    protected String terror = "";
    protected long tsize;

    public String getProcessName() {
        return processName;
    }

    public long getHeapSize() {
        return heapSize;
    }

    public long getMaxMemory() {
        return maxMemory;
    }

    public String getTlog() {
        return tlog;
    }

    public long getTtm() {
        return ttm;
    }

    public String getTstat() {
        return tstat;
    }

    public int getTcnt() {
        return tcnt;
    }

    public String getTerror() {
        return terror;
    }

    public long getTsize() {
        return tsize;
    }
}
