/*
 * Leak-analysis report that combines the AppInfo fields set by the implicit super constructor with
 * results passed in by position. Monitor.reportEvent builds one for each report it sends.
 */
package com.velreren.qyapm.agent.android.model;

public class MonitorEvent extends AppInfo {

    private String reportId;
    private String reportVersion;

    private long elapsedTime;       //  耗时
    private String flag;            //  分析类型
    private int objectCount;        //  累计泄露对象

    private String processName;     //  进程名
    private long fileSize;          //  hprof文件大小
    private long maxHeap;           //  max heap

    private long objectSize;

    /**
     * Arguments are stored in parameter order, so callers must match positions exactly;
     * OomAnalyzer, through Monitor, puts a class name in the version slot. record(appId) runs
     * last, after every field is set.
     */
    public MonitorEvent(String appId, String id, String version, long objSize, long time, String flag, int objCount, String name, long size, long heap) {
        reportId = id;
        reportVersion = version;

        objectSize = objSize;
        elapsedTime = time;
        this.flag = flag;
        objectCount = objCount;

        processName = name;
        fileSize = size;
        maxHeap = heap;

        record(appId);
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportVersion() {
        return reportVersion;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getFlag() {
        return flag;
    }

    public int getObjectCount() {
        return objectCount;
    }

    public String getProcessName() {
        return processName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getMaxHeap() {
        return maxHeap;
    }

    public long getObjectSize() {
        return objectSize;
    }
}
