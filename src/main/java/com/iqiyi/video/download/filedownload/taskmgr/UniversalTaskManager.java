/*
 * Decides from configured thresholds whether more download tasks may run at once. The constructor
 * copies the minimum, maximum and load-factor values from FileDownloadConfiguration a single time.
 * On each call, isFullParallel compares the sizes of the base class's mCurrentExecuted and
 * mTobeExecuted collections against those values. Every such check is logged through DlLog, and a
 * failure while formatting or logging the message is printed and ignored, so it never changes the
 * result.
 */
package com.iqiyi.video.download.filedownload.taskmgr;

import com.iqiyi.video.download.filedownload.config.FileDownloadConfiguration;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;

import org.velreren.video.module.download.exbean.XTaskBean;

public class UniversalTaskManager<B extends XTaskBean> extends BaseFileTaskManager {
    /*
     * 并行任务数的下阈值，即最少同时执行的任务数 。
     */
    private int mMinConsumerCount;
    /*
     * 并行任务数的上阈值，即最多同时执行的任务数
     */
    private int mMaxConsumerCount;
    /*
     * 阈值变数，根据当前正在执行的任务数量与等待中的任务数
     */
    private int mLoadFactor;

    public UniversalTaskManager(FileDownloadConfiguration configuration) {
        mMinConsumerCount = configuration.getMinConsumerCount();
        mMaxConsumerCount = configuration.getMaxConsumerCount();
        mLoadFactor = configuration.getLoadFactor();
    }

    @Override
    public boolean isEmptyParallel() {
        return mCurrentExecuted.size() == 0;
    }

    @Override
    public boolean isFullParallel() {
        return !isBelowLoadFactor();
    }

    @Override
    public boolean hasTaskRunning() {
        return mCurrentExecuted != null && mCurrentExecuted.size() >= getMaxConsumerCount() && mIsWorking;
    }

    private int getMinConsumerCount() {
        return mMinConsumerCount;
    }

    private int getMaxConsumerCount() {
        return mMaxConsumerCount;
    }

    private int getLoadFactor() {
        return mLoadFactor;
    }

    private boolean canAddMoreConsumers() {
        return mCurrentExecuted.size() < getMaxConsumerCount();
    }

    private boolean isBelowLoadFactor() {
        int currentExecutedCount = mCurrentExecuted.size();
        // The count is below the load factor when fewer tasks run than the floor, or when the load
        // factor times the running count is less than running plus waiting while running is still
        // under the maximum. Because && binds tighter than ||, the maximum limits only the second
        // test. Example: factor 2, 3 running, 7 waiting, max 5 gives 6 < 10 and 3 < 5, so the
        // result is true.
        boolean isBelowLoadFactor = currentExecutedCount < getLoadThreadCount()
                || getLoadFactor() * currentExecutedCount < mCurrentExecuted.size() + mTobeExecuted.size()
                && currentExecutedCount < getMaxConsumerCount();
        try {
            DlLog.log("filethread", String.format("%s: load factor check. %s = (%d < %d)" +
                            "|| (%d * %d < %d + %d) && (%d < %d).", Thread.currentThread().getName(), isBelowLoadFactor,
                    currentExecutedCount, getLoadThreadCount(),
                    currentExecutedCount, getLoadFactor(), mCurrentExecuted.size(), mTobeExecuted.size(),
                    currentExecutedCount, getMaxConsumerCount()));
        } catch (Exception e) {
            DlException.printStackTrace(e);
        }
        return isBelowLoadFactor;
    }

    private int getLoadThreadCount() {
        // The floor for the first test is capped at 4: a minimum count of 6 gives 4, and a minimum
        // count of 2 gives 2.
        return Math.min(4, getMinConsumerCount());
    }

}
