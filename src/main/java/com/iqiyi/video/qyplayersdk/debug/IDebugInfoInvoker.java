/*
 * Gives the debug overlay read access to the current play info, debug statistics, video info,
 * buffer length and audio track, without exposing the player itself.
 */
package com.iqiyi.video.qyplayersdk.debug;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

/**
 * What the debug overlay reads from the player.
 */
public interface IDebugInfoInvoker {

    PlayerInfo getPlayerInfo();

    IDebugInfoStatistics getDebugInfoStatistics();

    QYVideoInfo getQYVideoInfo();

    int getBufferLength();

    AudioTrack getCurrentAudioTrack();
}
