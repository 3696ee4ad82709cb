/*
 * Overrides the three parallelism checks of BaseFileTaskManager: empty means mCurrentExecuted
 * holds no task, and full is never reported.
 */
package com.iqiyi.video.download.filedownload.taskmgr;

import org.velreren.video.module.download.exbean.XTaskBean;

public class SerialTaskManager<B extends XTaskBean> extends BaseFileTaskManager {
    @Override
    public boolean isEmptyParallel() {
        return mCurrentExecuted.size() == 0;
    }

    @Override
    public boolean isFullParallel() {
        // Constant false, so no number of running or waiting tasks makes this manager report full.
        return false;
    }

    @Override
    public boolean hasTaskRunning() {
        return mCurrentExecuted != null && mCurrentExecuted.size() >= Integer.MAX_VALUE && mIsWorking;
    }
}
