/*
 * Adapts Android MediaPlayer listener callbacks to the IPlayCoreCallback given at construction,
 * forwarding completion, errors, buffering, seek and size events. Movie start is reported from one
 * of two places depending on API level.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.media.MediaPlayer;
import android.os.Build;

import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

/**
 * 处理android原生系统回调
 */
public class QYSystemCoreCallBackImpl implements IQYMediaPlayerCallBack {

    private final IPlayCoreCallback mCoreCallBack;

    public QYSystemCoreCallBackImpl(IPlayCoreCallback callBack) {
        mCoreCallBack = callBack;
    }

    /**
     * Percent updates are ignored; buffering state comes from the onInfo start and end events
     * instead.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCoreCallBack.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Each error is reported twice. It goes out first as a PlayerError with what as the code
        // and extra as text, then as a PlayerErrorV2 with what in details and extra in desc.
        mCoreCallBack.onError(PlayerError.createCustomError(what, extra + ""));
        PlayerErrorV2 e = PlayerErrorV2.createCustomError();
        e.setDetails(String.valueOf(what));
        e.setDesc(String.valueOf(extra));
        mCoreCallBack.onErrorV2(e);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17 (JELLY_BEAN_MR1). On older
            // devices onPrepared reports movie start instead, so each device gets it from only one
            // of the two paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mCoreCallBack.onMovieStart();
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        	mCoreCallBack.onBufferingUpdate(true);
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        	mCoreCallBack.onBufferingUpdate(false);
            break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mCoreCallBack.onPrepared();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mCoreCallBack.onMovieStart();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mCoreCallBack.onSeekComplete(mp.getCurrentPosition());
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mCoreCallBack.onVideoSizeChanged(width, height);
    }
}
