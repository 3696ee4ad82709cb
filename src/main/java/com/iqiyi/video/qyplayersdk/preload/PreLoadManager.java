/*
 * Decides when the next video is preloaded during playback and holds the resulting data for the
 * player. At construction it picks a preload implementation by video type. It then turns the
 * playback position, the duration and the PreLoadConfig lead time into either an immediate preload
 * or one delayed through PreLoadTaskManager. Every start first stops any pending task, so this
 * manager keeps at most one scheduled preload. The next video's results and identifiers are read
 * back from the same preload object until release drops it.
 */
package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 管理预加载工作
 */
final class PreLoadManager {

    private static final String TAG = "{PreLoadManager}";

    //剩余时间临界值,单位ms
    private static final int PRELOAD_TIME_LIMIT = 3 * 1000;

    private PreLoad mPreLoad;

    private final PreLoadTaskManager mPreLoadTaskManager;

    private PreLoadConfig mPreLoadConfig;

    PreLoadManager(int videoType, IPreloadInvoker invoker, IScheduledAsyncTask iScheduledAsyncTask, IPassportAdapter passportAdapter) {
        // Video type 4 selects SysCorePreLoad, which requests with a VPlayHelper built for that
        // same type; every other value uses BigCorePreLoad.
        if (videoType == 4) {
            this.mPreLoad = new SysCorePreLoad(invoker, passportAdapter);
        } else {
            this.mPreLoad = new BigCorePreLoad(invoker, passportAdapter);
        }
        //预加载任务
        mPreLoadTaskManager = new PreLoadTaskManager(mPreLoad, iScheduledAsyncTask);
    }

    void onStartMovie(long duration) {
        if (mPreLoadConfig != null && mPreLoadConfig.isNeedPreLoad()) {
            stopTask();
            // Schedules the preload at the lead time before the end, counted from movie start: a
            // 600000 ms movie with getTime2Preload() of 30 gives a delay of 570000 ms.
            long delayTime = duration - mPreLoadConfig.getTime2Preload() * 1000;
            DebugLog.i("PLAY_SDK_PRELOAD", TAG, " start preload task, delayTime=",
                    StringUtils2.formatTime(delayTime), ", duration = ", StringUtils2.formatTime(duration));
            mPreLoadTaskManager.start(delayTime);
        } else {
            stopTask();
        }
    }

    void checkPreloadCondition(long currentPosition, long duration) {
        if (duration <= 0)
            return;
        DebugLog.i("PLAY_SDK_PRELOAD", TAG, ", check preload condition; currentPosition = ",
                StringUtils2.formatTime(currentPosition), ", duration = ", StringUtils2.formatTime(duration));
        if (mPreLoadConfig != null && mPreLoadConfig.isNeedPreLoad()) {
            long timeLeft = duration - currentPosition;
            //开始预加载，以3s为临界
            if (timeLeft > PRELOAD_TIME_LIMIT) {
                long preloadTime = mPreLoadConfig.getTime2Preload() * 1000L;
                // Inside the lead window the preload runs now; otherwise it is rescheduled. For
                // example, duration 600000, position 400000 and a 120 s lead leave 200000 ms, so
                // it starts in 80000 ms.
                if (timeLeft < preloadTime) {
                    trigger();
                } else {
                    stopTask();
                    long delayTime = timeLeft - preloadTime;
                    mPreLoadTaskManager.start(delayTime);
                }
            }
        } else {
            stopTask();
        }
    }

    private void trigger() {
        mPreLoadTaskManager.trigger();
    }

    void onStop() {
        stopTask();
    }

    private void stopTask() {
        mPreLoadTaskManager.stop();
    }

    void doPreload(PlayData nextPlayerData, boolean isAutoSkip) {
        stopTask();
        if (mPreLoad != null) {
            // The flag is reset only after stopTask has already called cancel on this same preload
            // object, then the caller's data is preloaded.
            mPreLoad.mCanceled = false;
            mPreLoad.doPreload(nextPlayerData, isAutoSkip);
        }
    }

    public PlayerInfo getPreLoadData() {
        return mPreLoad != null ? mPreLoad.getPlayerInfo() : null;
    }

    public QYPlayerConfig getPreLoadPlayerConfig() {
        return mPreLoad != null ? mPreLoad.getPlayerConfig() : null;
    }

    void clearPreloadData() {
        if (mPreLoad != null) {
            mPreLoad.clearPlayerInfo();
            mPreLoad.clearSigt();
        }
    }

    void setPreLoadConfig(PreLoadConfig config) {
        this.mPreLoadConfig = config;
    }

    void setFetchNextInfo(IFetchNextVideoInfo fetchNextVideoInfo) {
        if (mPreLoad != null) {
            mPreLoad.setFetchVideoInfo(fetchNextVideoInfo);
        }
    }

    public void release() {
        // The task manager releases the shared preload object too; afterwards the getters return
        // null, or an empty string for the tv id.
        mPreLoadTaskManager.release();
        if (mPreLoad != null) {
            mPreLoad.release();
        }
        mPreLoad = null;
        mPreLoadConfig = null;
    }

    public void setDownloadAdapter(IDownloadAdapter mDownloadAdapter) {
        if (mPreLoad != null) {
            mPreLoad.setDownloadAdapter(mDownloadAdapter);
        }
    }

    public String getNextTvId() {
        return mPreLoad != null ? mPreLoad.getNextTvId() : "";
    }

    public String getNextSigt() {
        return mPreLoad != null ? mPreLoad.getNextSigt() : null;
    }
}
