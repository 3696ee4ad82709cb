/*
 * Routes player statistics events to a QiYIStatisticsImpl that it creates on first need. A begin
 * event starts a play report, a pause saves the end data for later, an end event sends it, and
 * another event flushes reports saved earlier. Whether a play is reported is read from the config
 * once, at begin, and pause and end follow that choice. Pause and end act only after an instance
 * exists, which begin or the flush creates.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityPauseStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.velreren.android.corejar.debug.DebugLog;

public class QiyiStatisticsController implements IStatisticsEventObserver
{
    private static final String TAG = "{QiyiStatisticsController}";
    private QYPlayerStatisticsConfig mConfig = QYPlayerStatisticsConfig.getDefault();
    private Context mContext;
    private QiYIStatisticsImpl mQiyiStatistics;
    /**
     * Starts true, so pause and end are not blocked before any begin has run, though they still
     * need mQiyiStatistics to exist.
     */
    private boolean mIsNeedUpload = true;

    public QiyiStatisticsController(Context context)
    {
        mContext = context;
    }

    public void updateConfig(QYPlayerStatisticsConfig config)
    {
        // Takes effect at the next begin, because only onBeginPlayVideo reads mConfig.
        mConfig = config;
    }

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent event)
    {
        // Each code is paired with the event class it is cast to; an event whose code does not
        // match its class would throw ClassCastException here.
        switch (event.getStatisticsEventType())
        {
            case 200:
                onBeginPlayVideo(((BeginPlayVideoStatisticsEvent) event).getPlayerInfo());
                break;
            case 2300:
                onEndPlayVideo(((EndPlayVideoStatisticsEvent) event).getPlayerInfo(),
                        ((EndPlayVideoStatisticsEvent) event).getRealPlayDuration());
                break;
            case 1400:
                onActivityPause(((ActivityPauseStatisticsEvent) event).getPlayerInfo(),
                        ((ActivityPauseStatisticsEvent) event).getRealPlayDuration());
                break;
            case 100:
                uploadLastStatisticsIfNecessary();
                break;
            default:
                break;

        }
    }

    /**
     * Does not check mIsNeedUpload, so stored end reports are sent even when uploading is switched
     * off.
     */
    public void uploadLastStatisticsIfNecessary()
    {
        if (mQiyiStatistics == null)
        {
            mQiyiStatistics = new QiYIStatisticsImpl(mContext);
        }
        DebugLog.i("PLAY_SDK_ST", TAG, "send not yet upload statistics.");
        mQiyiStatistics.processUpLoadSavedEndData();
    }

    public void onBeginPlayVideo(PlayerInfo playerInfo)
    {
        // Snapshot of the config for this play; onActivityPause and onEndPlayVideo check this
        // field, not mConfig.
        mIsNeedUpload = mConfig.isNeedUploadQiyi();
        if (!mIsNeedUpload)
        {
            DebugLog.i("PLAY_SDK_ST", TAG, "doesn't need upload qiyiStatistics onBeginPlayVideo.");
            return;
        }

        String videoId = PlayerInfoUtils.getTvId(playerInfo);
        String aId = PlayerInfoUtils.getAlbumId(playerInfo);
        // Appending "" turns the cid into a string whatever type the getter returns.
        String cId = PlayerInfoUtils.getCid(playerInfo) + "";
        DebugLog.i("PLAY_SDK_ST", TAG, "notify qiyistatistics begin play video.");
        if (mQiyiStatistics == null)
        {
            mQiyiStatistics = new QiYIStatisticsImpl(mContext);
        }
        mQiyiStatistics.videoStart(aId, videoId, cId);
    }

    public void onActivityPause(PlayerInfo playerInfo, long realPlayDuration)
    {
        if (!mIsNeedUpload)
        {
            DebugLog.i("PLAY_SDK_ST", TAG, "doesn't need save qiyiStatistics onActivityPause.");
            return;
        }
        String videoId = PlayerInfoUtils.getTvId(playerInfo);
        String aId = PlayerInfoUtils.getAlbumId(playerInfo);
        String cId = PlayerInfoUtils.getCid(playerInfo) + "";
        // Null when neither a begin nor a flush has created the instance, in which case the pause
        // is ignored.
        if (mQiyiStatistics != null)
        {
            DebugLog.i("PLAY_SDK_ST", TAG, "save qiyistatistics data because of Activity Pause. realPlayDuration=", realPlayDuration);
            mQiyiStatistics.videoEndSave(aId, videoId, cId, realPlayDuration);
        }
    }
    public void onEndPlayVideo(PlayerInfo playerInfo, long realPlayDuration)
    {
        if (!mIsNeedUpload)
        {
            DebugLog.i("PLAY_SDK_ST", TAG, "doesn't need upload qiyiStatistics onEndPlayVideo.");
            return;
        }
        String videoId = PlayerInfoUtils.getTvId(playerInfo);
        String aId = PlayerInfoUtils.getAlbumId(playerInfo);
        String cId = PlayerInfoUtils.getCid(playerInfo) + "";
        DebugLog.i("PLAY_SDK_ST", TAG, "notify qiyistatistics play video finish. realPlayDuration=", realPlayDuration);

        // Same guard as for pause; with no instance the end report is not sent.
        if (mQiyiStatistics != null)
        {
            mQiyiStatistics.videoEndAndSendData(aId, videoId, cId, realPlayDuration);
        }
    }

}
