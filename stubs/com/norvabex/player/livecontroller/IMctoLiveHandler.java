package com.norvabex.player.livecontroller;

/**
 * Stand-in for the native live-stream controller's event handler (see LiveController).
 */
public interface IMctoLiveHandler {

    void OnEpisodeDataReady(boolean can_play, long start_play_time, long program_start_time, long program_end_time, String vrs_vd_data);

    void OnEpisodeMessage(String message);

    void OnLiveStreamCallback(int command, String status);
}
