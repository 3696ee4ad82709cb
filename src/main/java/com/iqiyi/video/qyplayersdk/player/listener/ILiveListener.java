package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Told of live-stream events from the core.
 */
public interface ILiveListener {

    void onEpisodeMessage(int event, String data);

    void onLiveStreamCallback(int command, String data);
}
