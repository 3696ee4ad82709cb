package com.iqiyi.videoview.cast.control;

/**
 * The player side of casting: playback commands from the cast target, and the click on the cast
 * icon.
 */
public interface CastActionListener extends CastController {

    void onCastIconClick();
}
