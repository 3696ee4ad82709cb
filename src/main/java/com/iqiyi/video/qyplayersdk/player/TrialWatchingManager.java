/*
 * Tracks a trial-viewing session for the player and decides when it ends. setTrialWatchingData
 * keeps type 3 data only as an end time and stores other types for checking. onTrialWatchingStart
 * sets the active flag and the remaining live time. checkTrialWatchingEnd is called repeatedly
 * with the current position: it ends type 1 trials by position and counts down type 4 trials by
 * 1000 per call. Near the end it asks the invoker to show a countdown, and it notifies the invoker
 * when the trial ends.
 */
package com.iqiyi.video.qyplayersdk.player;

import org.teldetix.video.mode.TrialWatchingData;

class TrialWatchingManager {
    /**
     * Starting remaining live time, restored by reset; at 1000 per check it lasts 360 checks.
     */
    public static final int DEFAULT_LIVE_TRIAL_WATCHING_LEFT_TIME = 360000;
    private boolean inTrialWatchingState;
    private IProxyInvoker mInvokerQYMediaPlayer;
    private long mDolbyTrialWatchingEndTime;
    private String mMultiResId;
    private TrialWatchingData mTrialWatchingData;
    private long mLiveTrialWatchingLeftTime = 360000;

    long getDolbyTrialWatchingEndTime() {
        return this.mDolbyTrialWatchingEndTime;
    }

    TrialWatchingManager(IProxyInvoker invokerProxy) {
        this.mInvokerQYMediaPlayer = invokerProxy;
    }

    private boolean isDolbyTrialWatching(TrialWatchingData data) {
        return data != null && data.trysee_type == 3;
    }

    TrialWatchingData getTrialWatchingData() {
        return this.mTrialWatchingData;
    }

    boolean isInTrialWatchingState() {
        return this.inTrialWatchingState;
    }

    long getLiveTrialWatchingLeftTime() {
        return this.mLiveTrialWatchingLeftTime;
    }

    public void setLiveTrialWatchingLeftTime(long mLiveTrialWatchingLeftTime) {
        this.mLiveTrialWatchingLeftTime = mLiveTrialWatchingLeftTime;
    }

    public void setMultiResId(String mMultiResId) {
        this.mMultiResId = mMultiResId;
    }

    public String getMultiResId() {
        return this.mMultiResId;
    }

    boolean ignoreThisTime(TrialWatchingData data) {
        // Only types 1 and 4 pass; null, type 3 and all other types are ignored.
        return data == null || isDolbyTrialWatching(data) || (data.trysee_type != 1 && data.trysee_type != 4);
    }

    void onTrialWatchingStart(TrialWatchingData data) {
        this.inTrialWatchingState = true;
        // Data must be non-null here. For example, start 60000 and end 180000 give 120000, while a
        // zero or negative span keeps the previous remaining time.
        int leftTime = data.trysee_endtime - data.trysee_startime;
        if (leftTime > 0) {
            this.mLiveTrialWatchingLeftTime = leftTime;
        }
    }

    void onTrialWatchingEnd() {
        // The invoker is told first and the flag is cleared after, so during that call the manager
        // still reports being in a trial.
        this.mInvokerQYMediaPlayer.onTrialWatchingEnd();
        this.inTrialWatchingState = false;
    }

    void reset() {
        this.inTrialWatchingState = false;
        // Stored data and the type 3 end time survive a reset; only cleanTrialWatchingData drops
        // the data.
        this.mMultiResId = "";
        this.mLiveTrialWatchingLeftTime = 360000L;
    }

    void checkTrialWatchingEnd(long currentPosition) {
        if (this.mTrialWatchingData == null) {
            return;
        }
        if (isInTrialWatchingState()) {
            if (this.mTrialWatchingData.trysee_type == 1) {
                // With an end time of 300000, the trial ends once the position passes 296000,
                // which is 4000 before the end.
                if (currentPosition > this.mTrialWatchingData.trysee_endtime - 4000) {
                    onTrialWatchingEnd();
                }
            } else if (this.mTrialWatchingData.trysee_type == 4) {
                // Starting from 12000, calls leave 11000 and then 10000, where the countdown
                // request begins. It repeats on each call until 0 is reached and the trial ends.
                this.mLiveTrialWatchingLeftTime -= 1000;
                if (this.mLiveTrialWatchingLeftTime <= 0) {
                    onTrialWatchingEnd();
                } else if (this.mLiveTrialWatchingLeftTime <= 10000) {
                    this.mInvokerQYMediaPlayer.showLiveTrialWatchingCountdown();
                }
            }
        }
    }

    void setTrialWatchingData(TrialWatchingData data) {
        if (data == null) {
            return;
        }
        if (data.trysee_type == 3) {
            this.mDolbyTrialWatchingEndTime = data.trysee_endtime;
        } else {
            this.mTrialWatchingData = data;
        }
    }

    public void cleanTrialWatchingData() {
        this.mTrialWatchingData = null;
    }
}
