/*
 * Orders schedule beans descending by group priority, then descending by item priority; null beans
 * compare equal.
 */
package com.iqiyi.video.download.filedownload.schedule;

import com.iqiyi.video.download.engine.task.ITaskSchedule;

import org.velreren.video.module.download.exbean.ScheduleBean;

public class FileSchedule implements ITaskSchedule<ScheduleBean> {
    @Override
    public int compare(ScheduleBean bean1, ScheduleBean bean2) {
        if(bean1 == null || bean2 == null) return 0;

        if(bean1.groupPriority == bean2.groupPriority) return bean2.prority - bean1.prority;
        // E.g. groups 3 vs 1 give -2, placing bean1 first.
        return bean2.groupPriority - bean1.groupPriority;
    }

}
