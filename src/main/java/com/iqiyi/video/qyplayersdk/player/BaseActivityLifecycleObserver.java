/*
 * Gives every Activity lifecycle callback a default body so subclasses override only what they
 * need. Create and destroy do nothing, while start, resume, pause and stop write a log line in
 * debug builds naming the observer via getTag. Subclasses rename the logged observer by assigning
 * mTag or overriding getTag.
 */
package com.iqiyi.video.qyplayersdk.player;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 各种Activity生命周期回调。
 */
public abstract class BaseActivityLifecycleObserver implements IActivityLifecycleObserver {

    protected String mTag = "BaseActivityLifecycleObserver";

    protected String getTag() {
        return mTag;
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityStart() {
        // Start and stop log at info level, resume and pause at debug level.
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Start.");
        }
    }

    @Override
    public void onActivityResume() {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Resume.");
        }
    }

    @Override
    public void onActivityPause() {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Pause.");
        }
    }

    @Override
    public void onActivityStop() {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Stop.");
        }
    }

    @Override
    public void onActivityDestory() {
    }
}
