/*
 * Polls the player's playback position on the background thread once per second and reports each
 * changed position through dispatchVideoProgressChange. A single RefreshProgress runnable drives
 * the loop: each run updates, then reposts itself with a 1000 delay through the supplied
 * scheduler. Starting always cancels any pending run first so only one loop exists, and stopping
 * removes the pending run. release drops the player and the scheduler, so a run already in flight
 * finds nothing to post to and the loop ends.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Playing;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.debug.DebugLog;

class VideoProgressChangeTask {
    private static final String TAG = "VideoProgressChangeTask";
    /**
     * Last reported position; a poll dispatches only when the new value differs. For example,
     * polls of 5000, 5000 and 6000 dispatch 5000 and 6000 once each.
     */
    private long mCurrentPosition;
    private QYMediaPlayer mQYMediaPlayer;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private RefreshProgress mRefreshProgress;

    public VideoProgressChangeTask(QYMediaPlayer qyMediaPlayer, IScheduledAsyncTask asyncTask) {
        this.mQYMediaPlayer = qyMediaPlayer;
        this.mScheduledAsyncTask = asyncTask;
        this.mRefreshProgress = new RefreshProgress(this);
    }

    public void startRefreshChangeTask() {
        // Cancelling first and then posting with no delay restarts the loop at once, even if one
        // was already running.
        stopRefreshChangeTask();
        startRefreshChangeTask(0);
    }

    private void startRefreshChangeTask(long delay) {
        try {
            if (this.mScheduledAsyncTask != null) {
                // Removing before posting keeps the same runnable from being queued twice, which
                // would run two polling loops.
                this.mScheduledAsyncTask.cancelInWorkThread(this.mRefreshProgress);
                this.mScheduledAsyncTask.executeInWorkThread(this.mRefreshProgress, delay);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void stopRefreshChangeTask() {
        try {
            if (this.mScheduledAsyncTask != null) {
                this.mScheduledAsyncTask.cancelInWorkThread(this.mRefreshProgress);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void updateVideoProgressIfNecessary() {
        try {
            if (this.mQYMediaPlayer != null) {
                BaseState currentState = this.mQYMediaPlayer.getCurrentState();
                if (DebugLog.isDebug()) {
                    DebugLog.d("PLAY_SDK", TAG, "; currentState : " + currentState);
                }
                // Progress goes out only in a playing state whose video type is 3, and the cast
                // requires isOnPlaying to imply a Playing instance.
                if (currentState.isOnPlaying()) {
                    int videoType = ((Playing) currentState).getVideoType();
                    if (videoType == 3) {
                        long currentPosition = this.mQYMediaPlayer.getCurrentPosition();
                        if (this.mCurrentPosition != currentPosition) {
                            if (DebugLog.isDebug()) {
                                DebugLog.d("PLAY_SDK", TAG, "; position : " + currentPosition);
                            }
                            this.mCurrentPosition = currentPosition;
                            this.mQYMediaPlayer.dispatchVideoProgressChange(currentPosition);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        this.mQYMediaPlayer = null;
        this.mCurrentPosition = 0L;
        if (this.mScheduledAsyncTask != null) {
            // Clears every pending work-thread task of this scheduler, not just the refresh
            // runnable.
            this.mScheduledAsyncTask.cancelAllWorkThreadTasks();
        }
        this.mScheduledAsyncTask = null;
    }

    public static class RefreshProgress implements Runnable {
        private WeakReference<VideoProgressChangeTask> mTask;

        public RefreshProgress(VideoProgressChangeTask task) {
            // A weak reference, so a queued runnable does not keep the task alive; once the task
            // is collected, run does nothing and the loop stops.
            this.mTask = new WeakReference<>(task);
        }

        @Override // java.lang.Runnable
        public void run() {
            VideoProgressChangeTask task = this.mTask.get();
            if (task != null) {
                task.updateVideoProgressIfNecessary();
                // The repost happens even when the update fails, because
                // updateVideoProgressIfNecessary catches its own exceptions.
                task.startRefreshChangeTask(1000L);
            }
        }
    }
}
