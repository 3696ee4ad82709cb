/*
 * Connects the player's events and state changes to PreLoadManager so the next video is preloaded
 * near the end of the current one. Movie start, seek completion, entering playing, config changes
 * and explicit re-preload requests all recompute position and duration, and let the manager
 * schedule or run a preload. Pause and stop cancel the pending work, and a successful preload also
 * clears the stored next-video data. Other calls are passed straight to the manager. Both
 * observers are subscribed in the constructor and must be unsubscribed through release.
 */
package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.BasePlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.BasePlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

import org.teldetix.video.mode.PlayData;

/**
 * preload
 */
public final class PreloadController implements IPreload {

    private static final String TAG = "PreloadController";

    //检查预加载条件
    private IPlayerBusinessEventObserver mPlayerBusinessEventObserver = new BasePlayerBusinessEventObserver() {

        @Override
        protected String getTag() {
            return TAG;
        }

        @Override
        public boolean isCareEvent(int eventCode) {
            // Only event codes 1 and 2 reach this observer; every other code is filtered out.
            switch (eventCode) {
                case 1:
                case 2:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onMovieStart() {
            super.onMovieStart();
            checkPreloadCondition();
        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
            // A seek changes the remaining time, so the check is repeated rather than keeping the
            // delay computed earlier.
            checkPreloadCondition();
        }
    };

    //player状态观察者
    private IPlayStateObserver mPlayStateObserver = new BasePlayStateObserver() {

        @Override
        public String getModule() {
            return "STATE_OBSERVER_PRELOAD";
        }

        @Override
        public boolean isCareState(BaseState baseState) {
            // Only these four states are of interest; their handlers below either recheck the
            // timing or stop pending preload work.
            return baseState.isOnPlaying() ||
                    baseState.isOnPaused() ||
                    baseState.isOnStopped() ||
                    baseState.isOnPreloadSuccess();
        }

        @Override
        public void onPlaying(Playing state) {
            super.onPlaying(state);
            checkPreloadCondition();
        }

        @Override
        public void onPaused(Pause state) {
            super.onPaused(state);
            // Pausing cancels the scheduled task, whose delay was computed from the earlier
            // position; the next onPlaying recomputes it.
            mPreLoadManager.onStop();
        }

        @Override
        public void onPreloadSuccess() {
            super.onPreloadSuccess();
            // After a successful preload, pending work is stopped and the stored next-video info
            // and sigt are dropped.
            mPreLoadManager.onStop();
            mPreLoadManager.clearPreloadData();
        }

        @Override
        public void onStop(Stopped state) {
            super.onStop(state);
            mPreLoadManager.onStop();
        }
    };

    /**
     * Set by cancelPreLoad and only reported back through isCanceled; it is separate from the
     * preload object's own cancel flag.
     */
    private boolean mCanceled;

    private final PreLoadManager mPreLoadManager;

    /**
     * Starts from the default control config and is updated by onQYPlayerCtrlConfigChanged; it
     * decides which end point getDuration measures against.
     */
    private boolean mIsAutoSkipTitleAndTrailer = QYPlayerControlConfig.getDefault().isAutoSkipTitleAndTrailer();

    private IPreloadInvoker mInvokerQYMediaPlayer;

    private IPlayerBusinessEventObservable mPlayerBusinessEventObservable;
    private IPlayStateObservable mPlayStateObservable;

    public PreloadController(int videoType, IPreloadInvoker IPreloadInvoker,
                             IPlayerBusinessEventObservable playerBusinessEventObservable,
                             IPlayStateObservable playStateObservable,
                             IPassportAdapter passportAdapter) {
        this.mInvokerQYMediaPlayer = IPreloadInvoker;
        IScheduledAsyncTask iScheduledAsyncTask = mInvokerQYMediaPlayer.getScheduledAsyncTask();
        //预加载任务
        mPreLoadManager = new PreLoadManager(videoType, IPreloadInvoker, iScheduledAsyncTask, passportAdapter);
        this.mPlayerBusinessEventObservable = playerBusinessEventObservable;
        this.mPlayerBusinessEventObservable.subscribe(mPlayerBusinessEventObserver);
        this.mPlayStateObservable = playStateObservable;
        this.mPlayStateObservable.subscribe(mPlayStateObserver);
    }

    @Override
    public PlayerInfo getNextVideoInfo() {
        return mPreLoadManager.getPreLoadData();
    }

    @Override
    public QYPlayerConfig getNextVideoPlayerConfig() {
        return mPreLoadManager.getPreLoadPlayerConfig();
    }

    @Override
    public void clearNextVideoInfo() {
        mPreLoadManager.clearPreloadData();
    }

    @Override
    public void cancelPreLoad() {
        this.mCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public void setPreLoadConfig(PreLoadConfig config) {
        mPreLoadManager.setPreLoadConfig(config);
        // A new config can enable preloading, disable it or change the lead time, so the timing is
        // reevaluated at once.
        checkPreloadCondition();
    }

    @Override
    public void setFetchNextVideoInfo(IFetchNextVideoInfo fetchNextVideoInfo) {
        mPreLoadManager.setFetchNextInfo(fetchNextVideoInfo);
    }

    @Override
    public void onQYPlayerCtrlConfigChanged(QYPlayerControlConfig playerCtrlConfig) {
        mIsAutoSkipTitleAndTrailer = playerCtrlConfig.isAutoSkipTitleAndTrailer();
        checkPreloadCondition();
    }

    private void checkPreloadCondition() {
        //当前时间
        long currentPosition = mInvokerQYMediaPlayer == null ? 0 : mInvokerQYMediaPlayer.getCurrentPosition();
        //总的时间
        long duration = getDuration();
        //开启预加载任务
        mPreLoadManager.checkPreloadCondition(currentPosition, duration);
    }

    private long getDuration() {
        long duration = 0L;
        if (mInvokerQYMediaPlayer != null) {
            // When auto skipping is on, a positive value from getTrialerTime is used as the end
            // point, so the lead time is counted back from there. For example, 2580000 ms with a
            // 30 s lead starts the preload at 2550000 ms. A value of 0 or less falls back to the
            // full duration.
            if (mIsAutoSkipTitleAndTrailer) {
                duration = PlayerInfoUtils.getTrialerTime(mInvokerQYMediaPlayer.getVideoInfo(),
                        mInvokerQYMediaPlayer.getCurrentPlayerInfo());
                if (duration > 0)
                    return duration;
            }
            duration = mInvokerQYMediaPlayer.getDuration();
        }
        return duration;
    }

    @Override
    public void release() {
        // Observers are unsubscribed before being nulled so the observables no longer call into a
        // released manager.
        mPlayerBusinessEventObservable.unsubscribe(mPlayerBusinessEventObserver);
        mPlayerBusinessEventObservable = null;
        mPlayerBusinessEventObserver = null;

        mPlayStateObservable.unsubscribe(mPlayStateObserver);
        mPlayStateObservable = null;
        mPlayStateObserver = null;

        mPreLoadManager.release();
        mInvokerQYMediaPlayer = null;
    }

    @Override
    public void setDownloadAdapter(IDownloadAdapter downloadAdapter) {
        mPreLoadManager.setDownloadAdapter(downloadAdapter);
    }

    @Override
    public String getNextTvId() {
        return mPreLoadManager.getNextTvId();
    }

    @Override
    public String getNextSigt() {
        return mPreLoadManager.getNextSigt();
    }

    @Override
    public void rePreloadNextVideo() {
        checkPreloadCondition();
    }

    @Override
    public void doPreload(PlayData playData, boolean isAutoSkip) {
        if (mPreLoadManager != null) {
            mPreLoadManager.doPreload(playData, isAutoSkip);
        }
    }
}
