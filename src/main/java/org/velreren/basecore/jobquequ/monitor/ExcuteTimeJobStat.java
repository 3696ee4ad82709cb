/*
 * Holds a job name with one run's execution time. JobMonitor copies its records into these so that
 * a sort puts the slowest runs first, and toString supplies the line written to the execution-time
 * log.
 */
package org.velreren.basecore.jobquequ.monitor;

/**
 * Orders entries by execution time, longest first, because compareTo compares the other's value
 * with this entry's.
 */
public class ExcuteTimeJobStat implements Comparable<ExcuteTimeJobStat> {
    private String jobName;
    private long excutionTime;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getExcutionTime() {
        return excutionTime;
    }

    public void setExcutionTime(long excutionTime) {
        this.excutionTime = excutionTime;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("jobName=\'").append(jobName).append('\'');
        sb.append(", excutionTime=").append(excutionTime);
        return sb.toString();
    }

    @Override
    public int compareTo(ExcuteTimeJobStat o) {
        // For example, with entries of 300 and 80, comparing the 80 entry to the 300 one gives a
        // positive result, so 300 sorts first.
        return Long.compare(o.excutionTime, excutionTime);
    }
}
