package com.iqiyi.video.qyplayersdk.player.state;

/**
 * The next movie is preloaded; only told to observers.
 */
public final class PreloadSuccess extends BaseState {

    @Override
    public int getStateType() {
        return PRELOAD_SUCCESS;
    }

    @Override
    public String toString() {
        return "PreloadSuccess{}";
    }
}
