/*
 * Mutable record of a job's wait, execution and add times. Natural order is descending wait time,
 * so the job that waited longest sorts first.
 */
package org.velreren.basecore.jobquequ.monitor;

/*
*
*根据Task 等待时间排序，越长的Task 靠前
* */
public class JobStatByWaitTime implements Comparable<JobStatByWaitTime> {
    private String jobName;
    private long waitTime;
    private long excutionTime;
    /**
     * Stored and exposed through its getter and setter, but left out of both toString and
     * compareTo.
     */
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
        return "jobName='" + jobName + '\'' +
                ", waitTime=" + waitTime +
                ", excutionTime=" + excutionTime;
    }

    @Override
    public int compareTo(JobStatByWaitTime o) {
        // Only waitTime is compared; two jobs with equal waits compare as 0, whatever their other
        // times are.
        return Long.compare(o.waitTime, waitTime);
    }
}
