package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's playback event handler (see PumaPlayer).
 */
public interface IMctoPlayerHandler {

    void OnSeekSuccess(long position);

    void OnWaiting(boolean isWaiting);

    void OnPlayerStateChanged(int to_state);

    void OnVideoSizeChanged(int width, int height, int video_width, int video_height);

    void OnNotifyStreamState(int changeType, MctoPlayerMovieSetting oldSetting, MctoPlayerMovieSetting newSetting);

    void OnTrialWatching(int type, long start_time, long end_time, String json);

    void OnShowSubtitle(String subtitle);

    void OnSubtitleLanguageChanged(int language);

    void OnStart();

    void OnError(MctoPlayerError error);

    void OnSendPingback(int type, long param);

    void OnAdPrepared();

    void OnPrepared();

    void OnAdCallback(int command, String data);

    void OnMctoPlayerCallback(int command, String data);
}
