package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's playback scenes (see com.norvabex.cupid.Cupid).
 */
public enum CupidPlaybackScene {
    PLAYBACK_SCENE_NORMAL,
    PLAYBACK_SCENE_CONTINUED,
    PLAYBACK_SCENE_PRELOAD;

    public int value() {
        return ordinal();
    }
}
