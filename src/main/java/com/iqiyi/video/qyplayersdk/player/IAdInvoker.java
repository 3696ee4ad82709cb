package com.iqiyi.video.qyplayersdk.player;

import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

/**
 * Player ads related injector.
 */
public interface IAdInvoker {
    /**
     * Called when the state of ad changes.
     *
     * @param adState current state of ad
     */
    void onAdStateChange(CupidAdState adState);

    /**
     * Ad events from UI.
     *
     * @param eventType ad event type
     * @param adParams  ad extras
     * @return ad event result
     */
    boolean adUIEvent(int eventType, PlayerCupidAdParams adParams);

    /**
     * Do download reservation/install app.
     *
     * @param cupidAD object includes download info
     */
    void queryDownloadStatus(CupidAD<PreAD> cupidAD);

    /**
     * Ad command from SDK.
     *
     * @param command key of command
     * @param json    extras for the command
     * @return result as Json String
     */
    String invokeQYPlayerAdCommand(int command, String json);

    /**
     * Get QYPlayer ad config.
     *
     * @return QYPlayerADConfig
     */
    QYPlayerADConfig getAdConfig();

    /**
     * Get current player state.
     *
     * @return BaseState
     */
    BaseState getCurrentState();

    /**
     * Hide or show water mark.
     *
     * @param hideWaterMark if or not
     */
    void setHideWaterMarkFlag(boolean hideWaterMark);

    /**
     * Get video water mark info of current ad.
     *
     * @return water mark info
     */
    VideoWaterMarkInfo getVideoWaterMarkInfo();

    /**
     * Whether ads can be shown on {@link com.iqiyi.video.qyplayersdk.view.RelativeAdLayout}.
     *
     * @return value
     */
    boolean isCanShowWholeCornerAd();

    /**
     * Release ad dispatchers.
     */
    void release();

    /**
     * Called when player ads status changed.
     *
     * @param adState state of ads.
     */
    void onPlayerCupidAdStateChange(CupidAdState adState);

    /**
     * Ads state callback management interface to pause ads, maybe blocked.
     *
     * @param reason value greater than 0 means blocked
     */
    void onAdMayBeBlocked(int reason);

    /**
     * Update cupid ad response data.
     *
     * @param adDataSource response data
     */
    void updateCupidAd(QYAdDataSource adDataSource);

    /**
     * Set video view size, take current VideoViewSize.
     *
     * @param scaleType scale type of video
     */
    void setVideoViewSize(int scaleType);

    /**
     * Get current video scale type of VideoView.
     *
     * @return value
     */
    int getScaleType();

    /**
     * Get IScheduledAsyncTask interface.
     *
     * @return IScheduledAsyncTask
     */
    IScheduledAsyncTask getScheduledAsyncTask();

    /**
     * Whether Ads request is necessary when player is paused.
     *
     * @return necessary or not
     */
    boolean isNeedRequestPauseAds();

    /**
     * Cupid strategy calling the core interface.
     *
     * @return result
     */
    int getAdShowPolicy();

    /**
     * Square degrees immersion dynamic window processing calling the core interface.
     *
     * @param view view to check
     * @return result
     */
    boolean isEnableImmersive(View view);

    /**
     * Full screen interactive video type.
     *
     * @return type of AD UI
     */
    int getAdUIStrategy();

    /**
     * Get current duration of ad from core.
     *
     * @return duration millisecond
     */
    int getAdDuration();

    /**
     * Set EnableSeek.
     *
     * @param enableSeek EnableSeek
     */
    void setEnableSeek(boolean enableSeek);

    /**
     * Regular or not of VR video source
     *
     * @return source type
     */
    boolean isVRSource();

    /**
     * get audio mode
     * @return
     * Mcto.AUDIO_MODE_NORMAL
     * Mcto.AUDIO_MODE_JOINT_STEREO
     * Mcto.AUDIO_MODE_DOLBY_PRO_LOGIC_II
     */
    int getCurrentAudioMode();

    /**
     * The position comes back as a long, while getAdDuration returns an int in milliseconds.
     * Convert explicitly before comparing or combining the two.
     */
    long getCurrentPosition();

    /**
     * The parameter is a long, so a value read from getCurrentPosition can be passed back without
     * narrowing.
     */
    void seekTo(long seekTime);

    /**
     * This is the playback duration as a long. It is separate from getAdDuration, which reports
     * the current ad's length as an int in milliseconds.
     */
    long getDuration();

    /**
     * This exposes the PlayerInfo to the ad side. IPlayCoreCallback reaches the same type through
     * getNullablePlayerInfo, which is named as possibly null.
     */
    PlayerInfo getPlayerInfo();
}
