/*
 * Gives the preload logic a narrow handle on QYMediaPlayer. It pushes next-video results and the
 * next PlayData into the player, and reads back duration, position, video info and player info.
 * Every method dereferences the player without a null check, so the constructor must receive a
 * non-null player.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 对预加载暴露Player类中的操作方法。
 */
/* package */class PreloadInvokerImpl implements IPreloadInvoker {

    private static final String TAG = "PreloadInvokerImpl";

    private QYMediaPlayer mQYMediaPlayer;
    private IScheduledAsyncTask mScheduledAsyncTask;

    public PreloadInvokerImpl(QYMediaPlayer mQYMediaPlayer) {
        this.mQYMediaPlayer = mQYMediaPlayer;
    }

    @Override
    public void onRequestNextVideoInfoSuccess(PlayerInfo playerInfo) {
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_PRELOAD", TAG + ", request next video info success.");
        }
        mQYMediaPlayer.dispatchRequestNextVideoSuccess(playerInfo);
    }

    @Override
    public void setNextMovie(PlayData playInfo) {
        // playInfo is read here only for logging; when debug is off it is passed on without being
        // touched.
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_PRELOAD", TAG + ", setNextMovie; aid = " + playInfo.getAlbumId()
                    + ", tvId = " + playInfo.getTvId() + ", ctype = " + playInfo.getCtype());
        }
        mQYMediaPlayer.setNextMovieInfo(playInfo);
    }

    @Override
    public long getDuration() {
        return mQYMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mQYMediaPlayer.getCurrentPosition();
    }

    @Override
    public QYVideoInfo getVideoInfo() {
        return mQYMediaPlayer.getVideoInfo();
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        return mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        // Only a non-null result is cached, so if the player returns null it is asked again on the
        // next call.
        if (mScheduledAsyncTask == null) {
            mScheduledAsyncTask = mQYMediaPlayer.getScheduledAsyncTask();
        }
        return mScheduledAsyncTask;
    }
}
