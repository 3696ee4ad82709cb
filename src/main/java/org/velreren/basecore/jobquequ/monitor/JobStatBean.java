/*
 * Holds one run's wait and execution times; JobMonitor groups these by job name and averages them
 * per name.
 */
package org.velreren.basecore.jobquequ.monitor;

public class JobStatBean {
    private long waitTime;
    private long excuteTime;

    /**
     * Both times start at zero; JobMonitor fills them through the setters.
     */
    public JobStatBean(){

    }
    public JobStatBean(long waitTime, long excuteTime) {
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
