/*
 * Callback contract for reporting playback state changes as an int state with a boolean, plus an
 * enabled flag.
 */
package com.iqiyi.videoview.callback;

public interface PlaybackCallback {

    void onStateChanged(int state, boolean value);

    boolean isEnabled();
}
