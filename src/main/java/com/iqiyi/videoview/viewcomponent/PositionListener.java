/*
 * Playback callbacks for play, each position update as a long, and stop.
 */
package com.iqiyi.videoview.viewcomponent;

public interface PositionListener {

    void onPlay();

    void onPosition(long position);

    void onStop();
}
