/*
 * Observes player statistics events and drives IRHvtCollector through a play session. A begin-play
 * event decides whether IR reporting is on and, if so, inits the video and sends start data; an
 * activity-pause event saves end data; an end-play event builds and sends end data; type 100
 * flushes records saved earlier. The mIsNeedUpload flag set at begin-play gates the pause and end
 * handlers. The collector is created lazily at the first enabled begin-play and reused after that.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.irsearch;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityPauseStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.statistics.IResearchSwitchHelper;

/**
 * ClassName : IRStatisticsContoller
 * <p>
 * Description : IR 统计的处理逻辑， IR统计对象放在这里处理
 */

public class IRStatisticsContoller implements IStatisticsEventObserver {
    private static final String TAG = "{IRStatisticsContoller}";
    private Context mContext;
    private IRHvtCollector mIRHvtCollector;
    // 默认配置
    private QYPlayerStatisticsConfig mConfig = QYPlayerStatisticsConfig.getDefault();
    // 标识是否需要上报
    private boolean mIsNeedUpload = true;

    public IRStatisticsContoller(Context context) {
        mContext = context.getApplicationContext();
    }

    public void updateConfig(QYPlayerStatisticsConfig config) {
        mConfig = config;
    }

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent event) {
        // Each case casts the event to the class its type code implies, so an event whose code and
        // class disagree throws ClassCastException.
        switch (event.getStatisticsEventType()) {
            case 200: {
                BeginPlayVideoStatisticsEvent beginPlayVideoStatisticsEvent = (BeginPlayVideoStatisticsEvent) event;
                onBeginPlayVideo(beginPlayVideoStatisticsEvent.getPlayerInfo(), beginPlayVideoStatisticsEvent.getDuration());
                break;
            }
            case 2300: {
                EndPlayVideoStatisticsEvent endPlayVideoStatisticsEvent = (EndPlayVideoStatisticsEvent) event;
                onEndPlayVideo(endPlayVideoStatisticsEvent.getPlayerInfo(), endPlayVideoStatisticsEvent.getCurrentPlayPosition(), endPlayVideoStatisticsEvent.getDuration(), endPlayVideoStatisticsEvent.getRealPlayDuration());
                break;
            }
            case 100:
                uploadLastStatisticsIfNecessary();
                break;
            case 1400:
                ActivityPauseStatisticsEvent activityPauseStatisticsEvent = (ActivityPauseStatisticsEvent) event;
                onActivityPause(activityPauseStatisticsEvent.getPlayerInfo(), activityPauseStatisticsEvent.getCurrentPosition(), activityPauseStatisticsEvent.getDuration(),
                        activityPauseStatisticsEvent.getRealPlayDuration());
                break;
            default:
                break;

        }
    }

    private void uploadLastStatisticsIfNecessary() {
        DebugLog.i("PLAY_SDK_ST", TAG, "send not yet upload IR statistics.");
        // A separate collector is built for the flush, so saved records are sent even when
        // reporting is switched off or no video has begun.
        IRHvtCollector irHvtCollector = new IRHvtCollector(mContext);
        irHvtCollector.processSavedHvtEndData();
    }

    private void onBeginPlayVideo(PlayerInfo playerInfo, long duration) {
        // confirm config and IR switch.
        mIsNeedUpload = confirmNeedUpload();
        if (!mIsNeedUpload) {
            DebugLog.i("PLAY_SDK_ST", TAG, "doesn't need upload IRStatistics onBeginPlayVideo.");
            return;
        }
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        // Created once and reused for later videos; initVideo gives each video a new upid.
        if (mIRHvtCollector == null) {
            mIRHvtCollector = new IRHvtCollector(mContext);
        }
        DebugLog.i("PLAY_SDK_ST", TAG, "IRStatistics handle beginPlayVideo event.");
        mIRHvtCollector.initVideo(tvId, duration);
        mIRHvtCollector.sendHvtStartData(tvId, duration);
    }

    private boolean confirmNeedUpload() {
        // Both must hold: for example, isNeedUploadIR true with the HVT switch closed returns
        // false, and the whole session is skipped.
        return mConfig.isNeedUploadIR() && (IResearchSwitchHelper.isOpenForHVT(mContext));
    }

    private void onActivityPause(PlayerInfo playerInfo, long currentPosition, long duration, long realPlayDuration) {
        if (!mIsNeedUpload) {
            DebugLog.i("PLAY_SDK_ST", TAG, "doesn't need save IRStatistics onActivityPause.");
            return;
        }
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        if (mIRHvtCollector != null) {
            DebugLog.i("PLAY_SDK_ST", TAG, "save IRStatistics on ActivityPause event. realPlayDuration=", realPlayDuration);
            // Saves instead of sending; the collector's processSavedHvtEndData is the path that
            // sends saved records later.
            mIRHvtCollector.saveHvtEndData(tvId, currentPosition, realPlayDuration, duration);
        }
    }

    private void onEndPlayVideo(PlayerInfo playerInfo, long currentPosition, long duration, long realPlayDuration) {
        if (!mIsNeedUpload) {
            DebugLog.i("PLAY_SDK_ST", TAG, "doesn't need upload IRStatistics onEndPlayVideo.");
            return;
        }
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        if (mIRHvtCollector != null) {
            DebugLog.i("PLAY_SDK_ST", TAG, "send IRStatistics on endPlayVideo Event. realPlayDuration=", realPlayDuration);
            // This handler receives (position, duration, real play time) but the collector takes
            // (position, real play time, duration), hence the reordered arguments.
            JSONObject jsonObject = mIRHvtCollector.generateEndOptionsObject(tvId, currentPosition, realPlayDuration, duration);
            mIRHvtCollector.sendHvtEndData(jsonObject);
        }
    }
}
