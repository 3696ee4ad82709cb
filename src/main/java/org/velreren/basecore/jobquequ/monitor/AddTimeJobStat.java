package org.velreren.basecore.jobquequ.monitor;

/**
 * Orders entries by add delay, longest first, because compareTo compares the other's value
 * with this entry's.
 */
public class AddTimeJobStat implements Comparable<AddTimeJobStat> {
    private String jobName;
    private long addTime;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("jobName=\'").append(jobName).append('\'');
        sb.append(", addTime=").append(addTime);
        return sb.toString();
    }

    @Override
    public int compareTo(AddTimeJobStat o) {
        // With add delays 30 and 50, the 50 entry sorts first.
        return Long.compare(o.addTime, addTime);
    }
}
