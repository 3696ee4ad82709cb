/*
 * Control contract for a cast session: play, pause, stop, seek, query playing and release.
 */
package com.iqiyi.videoview.cast.control;

public interface CastController {

    void play();

    void seekTo(int dst);

    void pause();

    void stop();

    boolean isPlaying();

    void release();
}
