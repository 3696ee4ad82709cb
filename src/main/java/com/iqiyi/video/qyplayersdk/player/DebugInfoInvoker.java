/*
 * Feeds debug-info code with data read straight from the media player: PlayerInfo, debug
 * statistics, video info, buffer length and current audio track. Unlike the other invokers here,
 * it never checks the player for null. It must therefore be built with a live player and not used
 * once that player is gone.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoInvoker;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

public class DebugInfoInvoker implements IDebugInfoInvoker {
    /**
     * Set only in the constructor and never cleared here.
     */
    private QYMediaPlayer mQYMediaPlayer;

    public DebugInfoInvoker(QYMediaPlayer QYMediaPlayer) {
        this.mQYMediaPlayer = QYMediaPlayer;
    }

    /**
     * 获取PlayerInfo
     */
    @Override
    public PlayerInfo getPlayerInfo() {
        return mQYMediaPlayer.getNullablePlayerInfo();
    }

    /**
     * 获取DebugInfoStatistics
     */
    @Override
    public IDebugInfoStatistics getDebugInfoStatistics() {
        return mQYMediaPlayer.getNonNullDebugInfoStatistics();
    }

    /**
     * 获取QYVideoInfo
     */
    @Override
    public QYVideoInfo getQYVideoInfo() {
        return mQYMediaPlayer.getVideoInfo();
    }

    /**
     * 获取缓冲长度
     */
    @Override
    public int getBufferLength() {
        return mQYMediaPlayer.getBufferLength();
    }

    /**
     * 获取当前音轨
     */
    @Override
    public AudioTrack getCurrentAudioTrack() {
        return mQYMediaPlayer.getCurrentAudioTrack();
    }
}
