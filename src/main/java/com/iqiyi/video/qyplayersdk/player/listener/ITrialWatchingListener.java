package com.iqiyi.video.qyplayersdk.player.listener;

import org.teldetix.video.mode.TrialWatchingData;

/**
 * Told when a trial ("try-see") window starts and ends, and of the live trial countdown.
 */
public interface ITrialWatchingListener {

    void onTrialWatchingStart(TrialWatchingData trialWatchingData);

    void onTrialWatchingEnd();

    void showLiveTrialWatchingCountdown();
}
