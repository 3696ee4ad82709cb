package org.velreren.video.module.download.exbean;

/**
 * Scheduling options of a download task.
 */
public class ScheduleBean {
    public boolean allowDownloadInMobile;
    /** Order of the task's group, then of the task in it: higher runs first (FileSchedule). */
    public int groupPriority;
    public int prority;

    @Override
    public String toString() {
        return "ScheduleBean{allowDownloadInMobile=" + allowDownloadInMobile + ", groupPriority=" + groupPriority
                + ", prority=" + prority + "}";
    }
}
