package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.TrialWatchingData;

/**
 * Player util interface
 */
public interface IProxyInvoker {
    /**
     * Get PlayerStatistics data when needed.
     *
     * @return PlayerStatistics
     */
    IDebugInfoStatistics getDebugInfoStatistics();

    /**
     * Update QYPlayerConfig for long-type video.
     *
     * @param config QYPlayerConfig
     */
    void updateQYPlayerConfig(QYPlayerConfig config);

    /**
     * Unregister the given ctrl config observer.
     */
    void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer);

    /**
     * Show or hide loading.
     *
     * @param show if or not show
     */
    void showOrHideLoading(boolean show);

    /**
     * Called when PlayerError does say so.
     *
     * @param error PlayerError
     */
    void onError(PlayerError error);

    /**
     * Called when playerErrorV2 does say so.
     *
     * @param errorV2 PlayerErrorV2
     */
    void onErrorV2(PlayerErrorV2 errorV2);

    /**
     * Called when fetching vPlayInfo success.
     *
     * @param playerInfo PlayerInfo
     */
    void onFetchVPlayInfoSuccess(PlayerInfo playerInfo);

    /**
     * Called when fetching vPlayInfo failed.
     *
     * @param code    return code
     * @param message error message
     */
    void onFetchVPlayInfoFail(int code, String message);

    /**
     * Called when fetching vPlayCondition success.
     *
     * @param playerInfo PlayerInfo
     */
    void onFetchVPlayConditionSuccess(PlayerInfo playerInfo);

    /**
     * Called when fetching vPlayCondition failed.
     *
     * @param code    return code
     * @param message error message
     */
    void onFetchVPlayConditionFail(int code, String message);


    /**
     * Called when the play info gives a trial window, as a core reports one.
     */
    void onTrialWatching(TrialWatchingData data);

    /**
     * Called after trial watching end.
     */
    void onTrialWatchingEnd();

    /**
     * Show countdown for autostop_simultaneous_live_watch trial.
     */
    void showLiveTrialWatchingCountdown();

    /**
     * This takes no arguments and returns nothing. An implementation can act only through its own
     * state.
     */
    void onDoPlayInterceptor();

    /**
     * re do playback
     */
    void rePlayback(PlayerInfo playerInfoBuilder);

    /**
     * The core type is reported as a plain int.
     */
    int getCurrentCoreType();

    /**
     * This returns the same BaseState type as IAdInvoker.getCurrentState, so one state source can
     * back both.
     */
    BaseState getCurrentState();

    /**
     * The video type of the current state, as an int. It is read separately from getCurrentState.
     */
    int getCurrentStateVideoType();

    /**
     * This is shared with IAdInvoker and IPlayCoreCallback, letting a single task scheduler be
     * handed to all three.
     */
    IScheduledAsyncTask getScheduledAsyncTask();
}
