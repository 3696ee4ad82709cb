package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.core.IPlayerCoreStateCallBack;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;

/**
 * player core callback interface.
 */
public interface IPlayCoreCallback extends IPlayerCoreStateCallBack {
    /**
     * Called when rate change.
     *
     * @param valid   if or not valid
     * @param oldRate old video rate
     * @param newRate new video rate
     */
    void onRateChange(boolean valid, int oldRate, int newRate);

    /**
     * Called when got snapshot.
     *
     * @param data   thumbnail bytes, may be null
     * @param width  thumbnail width
     * @param height thumbnail height
     * @param time   thumbnail time
     */
    void onSnapShot(byte[] data, int width, int height, int time);

    /**
     * Called when audio track change.
     *
     * @param valid       if or not valid
     * @param oldLanguage old audio info
     * @param newLanguage new audio info, may be null
     */
    void onAudioTrackChange(boolean valid, MctoPlayerAudioTrackLanguage oldLanguage, MctoPlayerAudioTrackLanguage newLanguage);

    /**
     * Called when got audio params.
     *
     * @param layout             audio layout
     * @param data               audio data
     * @param bitsPerSample      audio bitsPerSample
     * @param sampleNum          audio sampleNum
     * @param sampleSizeAvgBytes sampleSizeAvgBytes
     */
    void onGotAudioData(int layout, byte[] data, int bitsPerSample, double sampleNum, double sampleSizeAvgBytes);

    /**
     * Called when got common user data.
     *
     * @param pos       time position
     * @param payload   payload
     * @param len       payload length
     * @param timestamp time mills
     */
    void onGotCommonUserData(int pos, byte[] payload, int len, String timestamp);
    
    /**
     * Called when internal init finish.
     */
    void onInitFinish();

    /**
     * Called when internal release finish.
     */
    void onReleaseFinish();

    /**
     * Called when surface create.
     */
    void onSurfaceCreate();

    /**
     * Called when surface destroy.
     */
    void onSurfaceDestroy();

    /**
     * Called when surface changed.
     */
    void onSurfaceChanged();

    /**
     * Called when set data source finish.
     */
    void onSetDataSourceFinish();

    /**
     * Called on player callbacks from the core.
     */
    void onQYPlayerCallback(int code, String message);

    /**
     * This is the live-stream counterpart of onQYPlayerCallback, with the same code-plus-message
     * shape.
     */
    void onLiveStreamCallback(int code, String message);

    /**
     * Ad events from the core arrive here as a code and a string message, matching
     * onQYPlayerCallback.
     */
    void onAdCallback(int code, String message);

    /**
     * This signals that the ad is ready. It carries no payload, so any ad details must be fetched
     * separately.
     */
    void onAdPrepared();

    /**
     * Only a code is reported here. The subtitle text itself arrives separately through
     * onShowSubtitle.
     */
    void onSubtitleChanged(int code);

    /**
     * Text to display, delivered apart from the change notification in onSubtitleChanged.
     */
    void onShowSubtitle(String text);

    /**
     * The value arrives as a long, so implementations should not narrow it to int.
     */
    void onSendPingback(int type, long vv2);

    /**
     * Called when SDK trial watching.
     *
     * @param beginTime   begin time mills
     * @param endTime     end time mills
     * @param duration    trial watching duration mills
     * @param unlockInfos info json string for showing tips
     */
    void onTrialWatching(int beginTime, long endTime, long duration, String unlockInfos);

    /**
     * Called when movie start.
     */
    void onMovieStart();

    /**
     * A message tied to episodes, keyed by the what code.
     */
    void onEpisodeMessage(int what, String message);

    void onMpsCompleted();

    /**
     * As named, this may return null, so every caller checks the result before use.
     */
    PlayerInfo getNullablePlayerInfo();

    /**
     * Unlike getNullablePlayerInfo, this is named to never return null, so callers can use the
     * result directly.
     */
    IDebugInfoStatistics getNonNullDebugInfoStatistics();
    
    /**
     * The same accessor is declared on IAdInvoker and IProxyInvoker, so one implementation can
     * serve all three interfaces.
     */
    IScheduledAsyncTask getScheduledAsyncTask();
}
