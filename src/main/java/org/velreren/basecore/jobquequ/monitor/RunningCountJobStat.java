/*
 * Summarizes one job name for the count ranking: how many records it had and its average wait and
 * execution times, which toString formats into a line of the count log.
 */
package org.velreren.basecore.jobquequ.monitor;

public class RunningCountJobStat implements Comparable<RunningCountJobStat> {
    private int jobCount;
    private String jobName;
    private float avgWaitTime;
    private float avgExcutionTime;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("jobName=\'").append(jobName).append('\'');
        sb.append(", jobCount=").append(jobCount);
        sb.append(", avgWaitTime=").append(avgWaitTime);
        sb.append(", avgExcutionTime=").append(avgExcutionTime);
        return sb.toString();
    }

    public RunningCountJobStat(String jobName, int jobRunningCount, float avgWaitTime, float
            avgExcuteTime) {
        this.jobName = jobName;
        this.jobCount = jobRunningCount;
        this.avgWaitTime = avgWaitTime;
        this.avgExcutionTime = avgExcuteTime;
    }

    @Override
    public int compareTo(RunningCountJobStat o) {
        // Sorts by count, highest first. Comparing a 3-run entry to a 7-run one yields 7 - 3 = 4,
        // so the 7-run entry sorts first.
        return o.jobCount - jobCount;
    }
}
