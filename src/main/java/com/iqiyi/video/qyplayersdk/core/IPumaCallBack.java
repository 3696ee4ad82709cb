package com.iqiyi.video.qyplayersdk.core;

/**
 * What the big core's callback bridge asks back of the player that owns the native core.
 */
public interface IPumaCallBack {

    void stop();

    void start();

    void onLiveStreamCallback(int event, String msg);

    void onLivePrepare(boolean isLive, long time, long retCode, long dropDuration, String previewUrl);

    void setMute(int type);

    void resetNoDoblyAudioTrack();
}
