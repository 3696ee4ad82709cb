/*
 * Plain holder for a job's wait and execute times. The no-argument constructor leaves both at 0
 * until they are set.
 */
package org.velreren.basecore.jobquequ.monitor;

public class JobTimeInfo {
    private long waitTime;
    private long excuteTime;

    public JobTimeInfo() {
    }

    public JobTimeInfo(long waitTime, long excuteTime) {
        this.waitTime = waitTime;
        this.excuteTime = excuteTime;
    }


    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getExcuteTime() {
        return excuteTime;
    }

    public void setExcuteTime(long excuteTime) {
        this.excuteTime = excuteTime;
    }
}
