/*
 * Runs a preload on the work thread of an IScheduledAsyncTask, either after a delay or at once.
 * The single Runnable is the handle used both to post and to cancel, so stop removes exactly the
 * pending delayed run before it cancels the preload object.
 */
package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

/**
 * preload 定时任务
 */
final class PreLoadTaskManager {

    private PreLoad mPreLoad;

    private IScheduledAsyncTask mIScheduledAsyncTask;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            trigger();
        }
    };

    PreLoadTaskManager(PreLoad preLoad, IScheduledAsyncTask IScheduledAsyncTask) {
        this.mPreLoad = preLoad;
        this.mIScheduledAsyncTask = IScheduledAsyncTask;
    }

    private void doPreLoad() {
        if (mPreLoad != null) {
            mPreLoad.mCanceled = false;
            mPreLoad.doPreload();
        }
    }

    void stop() {
        if (mIScheduledAsyncTask != null) {
            mIScheduledAsyncTask.cancelInWorkThread(mRunnable);
        }
        if (mPreLoad != null) {
            mPreLoad.cancel();
        }
    }

    void start(long delayTime) {
        mIScheduledAsyncTask.executeInWorkThread(mRunnable, delayTime);
    }

    void trigger() {
        // Stopping first removes any still-pending delayed run, so an immediate trigger is not
        // followed by a second one.
        stop();
        doPreLoad();
    }

    public void release() {
        stop();
        if (mIScheduledAsyncTask != null) {
            mIScheduledAsyncTask.cancelAllMainThreadTasks();
        }
        mIScheduledAsyncTask = null;
        mPreLoad.release();
        mPreLoad = null;
        mRunnable = null;
    }
}
