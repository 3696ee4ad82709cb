/*
 * Adapts QYSystemPlayer to the player-core interface. The constructor wraps the IPlayCoreCallback
 * in a QYSystemCoreCallBackImpl and passes it, together with the callback's debug statistics, to a
 * new QYSystemPlayer, and most overrides then forward to that player. setVideoPath turns type-5
 * movies into an episode message instead of playing them, mute works through volume, and release
 * stops playback before releasing. Features not overridden here fall back to AbstractPlayerCore's
 * defaults.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import android.content.Context;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.QYSystemCoreCallBackImpl;
import com.iqiyi.video.qyplayersdk.core.QYSystemPlayer;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;

/**
 * 系统播放器
 */
public class QYSystemCore extends AbstractPlayerCore {

    private final Context mContext;
    private final IPlayCoreCallback mPlayCoreCallback;
    private final QYSystemCoreCallBackImpl callBack;
    private final QYSystemPlayer player;

    public QYSystemCore(Context context, IPlayCoreCallback playCoreCallback) {
        super(context, playCoreCallback);
        mContext = context;
        mPlayCoreCallback = playCoreCallback;
        callBack = new QYSystemCoreCallBackImpl(mPlayCoreCallback);
        // playCoreCallback must be non-null because it is dereferenced while the player is built.
        IDebugInfoStatistics debugInfoStatistics = mPlayCoreCallback.getNonNullDebugInfoStatistics();
        player = new QYSystemPlayer(mContext, callBack, debugInfoStatistics);
    }

    @Override
    public void setVideoPath(QYPlayerMovie playerMovie) {
        // A type-5 movie, which QYPlayerMovieUtils makes when there is no extra-info address and
        // ctype is 3, never reaches the player; the callback gets episode message 1 with empty
        // text instead.
        if (playerMovie.getType() == 5) {
            mPlayCoreCallback.onEpisodeMessage(1, "");
        } else {
            player.setVideoPath(playerMovie);
        }
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stopPlayback();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void seekTo(long msec) {
        // The long is narrowed to int, so positions beyond Integer.MAX_VALUE milliseconds wrap
        // before they reach the player.
        player.seekTo((int) msec);
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getBufferLength() {
        return 0;
    }

    @Override
    public void setVolume(int leftVolume, int rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setMute(int muteType) {
        // Types 1, 2 and 3 set both channels to 0.0; any other value sets both to 1.0 and does not
        // restore levels given earlier to setVolume.
        boolean isMute = muteType == 1
                || muteType == 2
                || muteType == 3;
        if (isMute) {
            player.setVolume(0.0F, 0.0F);
        } else {
            //恢复
            player.setVolume(1.0F, 1.0F);
        }
    }

    @Override
    public void onCoreSurfaceChanged(Surface surface, int format, int width, int height) {
        player.onSurfaceChanged(surface, format, width, height);
    }

    @Override
    public void onCoreSurfaceDestroy() {
        player.onSurfaceDestroy();
    }

    @Override
    public void onCoreSurfaceCreated(Surface surface, int width, int height) {
        player.onSurfaceCreated(surface, width, height);
    }

    @Override
    public void release() {
        // Playback is stopped first, and only then is the player released.
        player.stopPlayback();
        player.release();
    }

    @Override
    public boolean canPauseOrStart() {
        return player.canPauseOrStart();
    }

}
