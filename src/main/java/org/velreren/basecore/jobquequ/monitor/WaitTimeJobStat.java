/*
 * Carries one job run's name, wait time, execution time and add time. JobMonitor buffers these,
 * ranks them directly by wait time, and copies their fields into the other stat types for the
 * remaining rankings.
 */
package org.velreren.basecore.jobquequ.monitor;

public class WaitTimeJobStat implements Comparable<WaitTimeJobStat> {
    private String jobName;
    private long waitTime;
    private long excutionTime;
    private long addTime;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getExcutionTime() {
        return excutionTime;
    }

    public void setExcutionTime(long excutionTime) {
        this.excutionTime = excutionTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("jobName=\'").append(jobName).append('\'');
        sb.append(", waitTime=").append(waitTime);
        sb.append(", excutionTime=").append(excutionTime);
        return sb.toString();
    }

    @Override
    public int compareTo(WaitTimeJobStat o) {
        // Sorts by wait time, longest first, because the other's value comes first in the
        // comparison; a wait of 120 sorts before 40.
        return Long.compare(o.waitTime, waitTime);
    }
}
