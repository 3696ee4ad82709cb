/*
 * Adapts the player's internal callback interface onto a single QYMediaPlayer. Errors,
 * trial-watching events, loading visibility, fetch results for play info and play conditions,
 * configuration updates and playback restarts all arrive here. Each is forwarded to the matching
 * dispatch or control method of that player. The player is supplied once at construction and
 * shared by every method, and most methods test it for null first and drop the call when it is
 * absent. Queries return the player's answers, with fallbacks where a missing player is handled,
 * and the scheduled task handle is fetched once and cached for later calls.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.utils.StateFactory;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.debug.DebugLog;

public class ProxyInvokerImpl implements IProxyInvoker {
    /**
     * Tag passed to DebugLog together with the "PLAY_SDK" module name.
     */
    private static final String TAG = "ProxyInvokerImpl";
    /**
     * Filled lazily by getScheduledAsyncTask from the player and not cleared anywhere in this
     * class.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Target of every forwarded call, assigned only in the constructor.
     */
    private QYMediaPlayer mQYMediaPlayer;

    public ProxyInvokerImpl(QYMediaPlayer qyMediaPlayer) {
        this.mQYMediaPlayer = qyMediaPlayer;
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onError(PlayerError error) {
        // The error is logged before the null check, so it is recorded even when no player exists
        // to receive it.
        DebugLog.i("PLAY_SDK", TAG, "on Error, error = ", error);
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchErrorCallback(error);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onErrorV2(PlayerErrorV2 error) {
        // Uses the same log text as onError, so only the dispatch target tells the two error kinds
        // apart.
        DebugLog.i("PLAY_SDK", TAG, "on Error, error = ", error);
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchErrorV2Callback(error);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public BaseState getCurrentState() {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // With no player the caller still gets a usable state object, a freshly created idle
        // state, rather than null.
        return qYMediaPlayer != null ? qYMediaPlayer.getCurrentState() : StateFactory.createIdleState();
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public int getCurrentStateVideoType() {
        return this.mQYMediaPlayer.getCurrentStateVideoType();
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public int getCurrentCoreType() {
        return this.mQYMediaPlayer.getCurrentCoreType();
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onTrialWatching(TrialWatchingData data) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // The trial data is unpacked into its type, start time, end time and JSON fields, so
            // the player receives plain values rather than the data object.
            qYMediaPlayer.dispatchTrialWatchingCallback(data.trysee_type, data.trysee_startime,
                    data.trysee_endtime, data.trysee_json);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onTrialWatchingEnd() {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchTrialWatchingEnd();
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void showLiveTrialWatchingCountdown() {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchLiveTrialWatchingCountdown();
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void showOrHideLoading(boolean isShow) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchShowOrHideLoading(isShow);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void rePlayback(PlayerInfo playerInfo) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // The PlayerInfo is turned into play data by PlayDataUtils.convert with a second
            // argument of 0, and that data is handed to playback to start playing again from this
            // information.
            qYMediaPlayer.playback(PlayDataUtils.convert(playerInfo, 0));
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public IScheduledAsyncTask getScheduledAsyncTask() {
        // The first call stores the player's task handle, and later calls return that stored
        // handle even if the player would now give another.
        if (this.mScheduledAsyncTask == null) {
            this.mScheduledAsyncTask = this.mQYMediaPlayer.getScheduledAsyncTask();
        }
        return this.mScheduledAsyncTask;
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public IDebugInfoStatistics getDebugInfoStatistics() {
        if (this.mQYMediaPlayer != null) {
            // The player's non-null getter is used, so null comes back only when there is no
            // player.
            return this.mQYMediaPlayer.getNonNullDebugInfoStatistics();
        }
        return null;
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.unregisterCtrlConfigObserver(observer);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void updateQYPlayerConfig(QYPlayerConfig playerConfig) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.updateQYPlayerConfig(playerConfig);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onFetchVPlayInfoFail(int errorCode, String msg) {
        // This and the three fetch callbacks below pass the error code and message, or the
        // PlayerInfo, through unchanged.
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchFetchVPlayInfoFail(errorCode, msg);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onFetchVPlayConditionSuccess(PlayerInfo playerInfo) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchFetchVPlayConditionSuccess(playerInfo);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onFetchVPlayConditionFail(int errorCode, String msg) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchFetchVPlayConditionFail(errorCode, msg);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onFetchVPlayInfoSuccess(PlayerInfo playerInfo) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchFetchVPlayInfoSuccess(playerInfo);
        }
    }

    @Override // com.iqiyi.video.qyplayersdk.player.IProxyInvoker
    public void onDoPlayInterceptor() {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // An interceptor firing is answered by stopping playback outright rather than by a
            // dedicated callback.
            qYMediaPlayer.stopPlayback();
        }
    }
}
