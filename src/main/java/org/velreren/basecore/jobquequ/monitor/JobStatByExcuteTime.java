/*
 * Mutable job name and execution time pair whose natural order is descending execution time, so
 * the slowest job sorts first.
 */
package org.velreren.basecore.jobquequ.monitor;

/*
*
*根据task 使用执行Task时间排序，耗时多的Task 排序靠前
* */
public class JobStatByExcuteTime implements Comparable<JobStatByExcuteTime> {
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

    @Override
    public String toString() {
        return "jobName='" + jobName + '\'' +
                ", excutionTime=" + excutionTime;
    }

    @Override
    public int compareTo(JobStatByExcuteTime o) {
        // Arguments are swapped in Long.compare. Example: 50 versus 200 gives a positive result,
        // so 200 comes first.
        return Long.compare(o.excutionTime, excutionTime);
    }
}
