/*
 * Sortable snapshot of one job's run count and its average wait and execution times; natural order
 * puts the highest count first.
 */
package org.velreren.basecore.jobquequ.monitor;

/*
*
*根据task 使用count排序，频率高的Task 排序靠前
* */
public class JobStatByCount implements Comparable<JobStatByCount> {
    /**
     * These fields are set only by the constructor and have no getters, so toString is the only
     * way they are read back.
     */
    private String jobName;
    private int jobCount;
    private float avgWaitTime;
    private float avgExcutionTime;

    @Override
    public String toString() {
        return "jobName='" + jobName + '\'' +
                ", jobCount=" + jobCount +
                ", avgWaitTime=" + avgWaitTime +
                ", avgExcutionTime=" + avgExcutionTime;
    }

    public JobStatByCount(String jobName, int count, float avgWaitTime, float avgExcutionTime) {
        this.jobName = jobName;
        this.jobCount = count;
        this.avgWaitTime = avgWaitTime;
        this.avgExcutionTime = avgExcutionTime;
    }

    @Override
    public int compareTo(JobStatByCount o) {
        // Reversed subtraction sorts in descending order. Example: counts 3 and 7 give 7 - 3 = 4,
        // so the job with 7 comes first.
        return o.jobCount - jobCount;
    }
}
