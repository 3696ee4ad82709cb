/*
 * Callbacks for player state changes, size changes and the deprecated audio mode change.
 */
package com.iqiyi.videoview.player;

public interface PlayerSizeListener {
    void onStateChanged(int state);

    void onSizeChanged(int width, int height);

    @Deprecated
    void onAudioModeChanged(int audioMode);
}
