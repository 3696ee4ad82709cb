package org.velreren.video.module.download.exbean;

/**
 * Scheduling options of a download task.
 */
public class ScheduleBean {
    public boolean allowDownloadInMobile;

    @Override
    public String toString() {
        return "ScheduleBean{allowDownloadInMobile=" + allowDownloadInMobile + "}";
    }
}
