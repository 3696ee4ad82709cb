/*
 * Routes player statistics events to a wrapped IVV controller for view-count (VV) tracking.
 * notifyStatisticsEvent hands each event to the shared VVThreadScheduler, and the scheduled task
 * switches on the numeric event type, casts the event to the matching event class and calls the
 * IVV method of the same purpose on this object. Each IVV method checks that the wrapped
 * controller exists, logs under the "PLAY_SDK_VV" tag and forwards the call unchanged. Because the
 * class also implements IVV itself, callers can invoke those methods directly, and such calls run
 * on the caller's thread instead of the scheduler.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityPauseStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchPlayAddressSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchVPlayDetailSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnBufferStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPreparedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UpdateVVStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UserSeekStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import org.velreren.android.corejar.debug.DebugLog;

public class VVDecorator implements IStatisticsEventObserver, IVV {
    private static final String TAG = "{VVDecorator}";
    /**
     * May be null: every forwarding method then does nothing, and retrieve returns an empty
     * string.
     */
    private IVV mVVController;
    /**
     * Fetched once per decorator; work posted by notifyStatisticsEvent runs through this scheduler
     * rather than on the notifying thread.
     */
    private VVThreadScheduler mVVThreadScheduler = VVThreadScheduler.get();

    public VVDecorator(IVV vv) {
        mVVController = vv;
    }

    @Override
    public void notifyStatisticsEvent(final IStatisticsEvent event) {
        // The event is captured and read only when the task runs, so its getters are called later
        // than the notification itself.
        mVVThreadScheduler.execute(new Runnable() {
            @Override
            public void run() {
                handleStatisticsEvent(event);
            }
        });
    }

    private void handleStatisticsEvent(IStatisticsEvent event) {
        // The type code alone picks the cast below; an event carrying a code that belongs to a
        // different event class would throw ClassCastException inside the scheduled task.
        int eventType = event.getStatisticsEventType();
        switch (eventType) {
            case 100:
                sendNotYetUploadStatisticsIfNecessary();
                break;

            case 200:
                BeginPlayVideoStatisticsEvent beginPlayVideoStatisticsEvent = (BeginPlayVideoStatisticsEvent) event;
                // The device-info and passport adapters come from the event and are passed through
                // untouched for the controller to initialise the new VV record.
                initVVDataOnBeginPlayVideo(beginPlayVideoStatisticsEvent.isPreloadSuccess(),
                        beginPlayVideoStatisticsEvent.getDeviceInfoAdapter(), beginPlayVideoStatisticsEvent.getPassportAdapter());
                break;

            case 300:
                onBeginRequestVPlayDetail();
                break;

            case 400:
                FetchVPlayDetailSuccessStatisticsEvent fetchVPlayDetailSuccessStatisticsEvent =
                        (FetchVPlayDetailSuccessStatisticsEvent) event;
                onFetchVPlayDetailSuccess(fetchVPlayDetailSuccessStatisticsEvent.getPlayerInfo());
                break;

            case 500:
                onBeginRequestPlayAddress();
                break;

            case 600:
                FetchPlayAddressSuccessStatisticsEvent fetchPlayAddressSuccessEvent = (FetchPlayAddressSuccessStatisticsEvent) event;
                onFetchRealAddressSuccess(fetchPlayAddressSuccessEvent.getPlayAddress());
                break;

            case 700:
                OnPreparedStatisticsEvent onPreparedStatisticsEvent = (OnPreparedStatisticsEvent) event;
                onPrepared(onPreparedStatisticsEvent.getPlayerInfo(), onPreparedStatisticsEvent.getCurrentCoreType());
                break;

            case 800:
                OnMovieStartStatisticsEvent onMovieStartStatisticsEvent = (OnMovieStartStatisticsEvent) event;
                onMovieStart(onMovieStartStatisticsEvent.getPlayerInfo(),
                        onMovieStartStatisticsEvent.getBitRateInfo(), onMovieStartStatisticsEvent.getCoreType());
                break;

            case 1100:
                // Only the buffering flag is taken from the buffer object; true means buffering
                // started and false means it stopped.
                onBuffer(((OnBufferStatisticsEvent) event).getBuffer().isBuffering());
                break;

            case 1200:
                // The flag is true when a user seek starts and false when it ends.
                onSeek(((UserSeekStatisticsEvent) event).isSeekStart());
                break;

            case 1300:
                OnAdStateChangeStatisticsEvent onAdStateChangeStatisticsEvent = (OnAdStateChangeStatisticsEvent) event;
                onAdStateChange(onAdStateChangeStatisticsEvent.getAdState());
                break;

            case 1400:
                ActivityPauseStatisticsEvent activityPauseStatisticsEvent = (ActivityPauseStatisticsEvent) event;
                // The event's current position is passed as the seekToPos argument, together with
                // the time actually spent playing.
                saveVVDataOnActivityPause(activityPauseStatisticsEvent.getCurrentPosition(),
                        activityPauseStatisticsEvent.getRealPlayDuration());
                break;

            case 2200:
                UpdateVVStatisticsEvent updateVVStatisticsEvent = (UpdateVVStatisticsEvent) event;
                // Handled through a helper because one update event can carry a batch of values, a
                // single key-value pair, or both.
                handleUpdateVVStatisticsEvent(updateVVStatisticsEvent);
                break;

            case 2300:
                EndPlayVideoStatisticsEvent endPlayVideoStatisticsEvent = (EndPlayVideoStatisticsEvent) event;
                // End of play supplies the last PlayerInfo, the final position and the real play
                // duration, which the controller uses to upload the record.
                uploadVVDataOnEndPlayVideo(endPlayVideoStatisticsEvent.getPlayerInfo(),
                        endPlayVideoStatisticsEvent.getCurrentPlayPosition(),
                        endPlayVideoStatisticsEvent.getRealPlayDuration());
                break;
            // Unknown type codes are ignored without logging.
            default:
                break;
        }
    }

    @Override
    public void sendNotYetUploadStatisticsIfNecessary() {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "send not yet upload VVStatistics.");
            mVVController.sendNotYetUploadStatisticsIfNecessary();
        }
    }

    @Override
    public void initVVDataOnBeginPlayVideo(boolean isPreloadSuccess,
                                           IDeviceInfoAdapter deviceInfoAdapter, IPassportAdapter passportAdapter) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "VV handle BeginPlayVideo event, init VV Data.");
            mVVController.initVVDataOnBeginPlayVideo(isPreloadSuccess, deviceInfoAdapter, passportAdapter);
        }
    }

    @Override
    public void onPrepared(PlayerInfo playerInfo, int coreType) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "VV handle onPrepardEvent.");
            mVVController.onPrepared(playerInfo, coreType);
        }
    }

    @Override
    public void onAdStateChange(CupidAdState adState) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "VV handle onAdStateChangeEvent.");
            mVVController.onAdStateChange(adState);
        }
    }

    @Override
    public void onBeginRequestVPlayDetail() {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "on Begin Request VPlay Detail Event.");
            mVVController.onBeginRequestVPlayDetail();
        }
    }

    @Override
    public void onFetchVPlayDetailSuccess(PlayerInfo playerInfo) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "on fetch VPlay Detail Success Event.");
            mVVController.onFetchVPlayDetailSuccess(playerInfo);
        }
    }

    @Override
    public void onBeginRequestPlayAddress() {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "on Begin Request Play Address Event.");
            mVVController.onBeginRequestPlayAddress();
        }
    }

    @Override
    public void onFetchRealAddressSuccess(String realAddress) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "on Fetch Real Play address Event.");
            mVVController.onFetchRealAddressSuccess(realAddress);
        }
    }

    @Override
    public void onMovieStart(PlayerInfo playerInfo,
                             BitRateInfo bitRateInfo, int coreType) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, " on MovieStart Event.");
            mVVController.onMovieStart(playerInfo, bitRateInfo, coreType);
        }
    }

    /**
     *
     * @param isBuffering 当前是否开始缓冲
     */
    @Override
    public void onBuffer(boolean isBuffering) {
        if (mVVController != null) {
            // The debug check skips building the log arguments when logging is off; forwarding
            // happens either way.
            if (DebugLog.isDebug()) {
                DebugLog.i("PLAY_SDK_VV", TAG, " on BufferEvent, ",
                        isBuffering ? "start Buffering." : "stop Buffering.");
            }
            mVVController.onBuffer(isBuffering);
        }
    }

    /**
     *
     * @param isSeekStart 当前是否开始拖动
     */
    @Override
    public void onSeek(boolean isSeekStart) {
        if (mVVController != null) {
            if (DebugLog.isDebug()) {
                DebugLog.i("PLAY_SDK_VV", TAG, " on SeekEvent, ",
                        isSeekStart ? "start Seek." : "stop Seek.");
            }
            mVVController.onSeek(isSeekStart);
        }
    }

    /**
     * The batch is applied first and the single pair second, each only when present. A key of 0 or
     * below means the event has no single pair; for example, key 0 with value "x" is dropped.
     */
    private void handleUpdateVVStatisticsEvent(UpdateVVStatisticsEvent updateVVStatisticsEvent) {
        SparseArray<String> vvDatas = updateVVStatisticsEvent.getVVDatas();
        // A null or empty batch is not forwarded at all.
        if (vvDatas != null && vvDatas.size() > 0) {
            updateVVData(vvDatas);
        }

        if (updateVVStatisticsEvent.getKey() > 0) {
            updateVVData(updateVVStatisticsEvent.getKey(), updateVVStatisticsEvent.getValue());
        }
    }

    @Override
    public void updateVVData(int key, String value) {
        if (mVVController != null) {
            mVVController.updateVVData(key, value);
        }
    }

    /**
     * 更新收集的数据
     */
    @Override
    public void updateVVData(SparseArray<String> datas) {
        if (mVVController != null) {
            mVVController.updateVVData(datas);
        }
    }

    @Override
    public void saveVVDataOnActivityPause(long seekToPos, long realPlayDuration) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "save VVData onActivityPause.");
            mVVController.saveVVDataOnActivityPause(seekToPos, realPlayDuration);
        }
    }

    /**
     * @param endPlayPosition 结束时的播放位置。
     * @param realPlayDuration 一次vv中，位于播放状态的时长。
     */
    @Override
    public void uploadVVDataOnEndPlayVideo(PlayerInfo lastPlayerInfo, long endPlayPosition, long realPlayDuration) {
        if (mVVController != null) {
            DebugLog.i("PLAY_SDK_VV", TAG, "upload VVdata on endPlayVideo.");
            mVVController.uploadVVDataOnEndPlayVideo(lastPlayerInfo, endPlayPosition, realPlayDuration);
        }
    }

    @Override
    public String retrieve(int key) {
        // An empty string, not null, stands for "no controller"; otherwise whatever the controller
        // returns is passed back as is.
        return mVVController != null ? mVVController.retrieve(key) : "";
    }

    @Override
    public void release() {
        if (mVVController != null) {
            mVVController.release();
        }
    }

    @Override
    public void updateConfig(QYPlayerStatisticsConfig config) {
        if (mVVController != null) {
            mVVController.updateConfig(config);
        }
    }
}
