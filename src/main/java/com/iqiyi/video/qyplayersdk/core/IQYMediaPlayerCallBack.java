/*
 * Declares the MediaPlayer listener events, each passed along with the MediaPlayer that raised it.
 * onError and onInfo return a boolean, as MediaPlayer's own listeners do, where true means the
 * event was handled.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.media.MediaPlayer;

/**
 * The system core's MediaPlayer events, as QYSystemPlayer hands them on.
 */
public interface IQYMediaPlayerCallBack {

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onPrepared(MediaPlayer mp);

    void onSeekComplete(MediaPlayer mp);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
