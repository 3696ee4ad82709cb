package com.iqiyi.video.download.engine.task;

import com.iqiyi.video.download.filedownload.taskmgr.IFileTaskManager;

import org.velreren.video.module.download.exbean.ScheduleBean;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * A task manager's queue entry: the id of a task bean, its status, its schedule data and, once the
 * task is given a run slot, the executor that runs it.
 */
public class TaskBean<B extends XTaskBean> {
    public XBaseTaskExecutor<B> mDownloadTask;
    private final String mId;
    private volatile int mStatus;
    private ScheduleBean mScheduleBean;
    private IFileTaskManager<B> mTaskMgr;

    public TaskBean(String id, int status) {
        this.mId = id;
        this.mStatus = status;
    }

    public String getId() {
        return mId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public ScheduleBean getScheduleBean() {
        return mScheduleBean;
    }

    public void setScheduleBean(ScheduleBean scheduleBean) {
        this.mScheduleBean = scheduleBean;
    }

    public void setTaskMgr(IFileTaskManager<B> taskMgr) {
        this.mTaskMgr = taskMgr;
    }
}
