/*
 * Static factory for fresh state objects that are handed to observers, for example through
 * notifyPlayStateObservers, without passing through the state machine; each call builds a new
 * instance.
 */
package com.iqiyi.video.qyplayersdk.player.utils;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Idle;
import com.iqiyi.video.qyplayersdk.player.state.PreloadSuccess;
import com.iqiyi.video.qyplayersdk.player.state.Prepared;

/**
 * Builds the states that are only told to observers, outside the state machine.
 */
public final class StateFactory {

    private StateFactory() {
    }

    public static BaseState createIdleState() {
        return new Idle();
    }

    public static BaseState createPreparedState() {
        // Passes null as the Prepared constructor's only argument, so this object serves only as a
        // value to notify with.
        return new Prepared(null);
    }

    public static BaseState createBufferState(int videoType, boolean isBuffering) {
        return new Buffer(videoType, isBuffering);
    }

    public static BaseState createPreloadSuccessState() {
        return new PreloadSuccess();
    }
}
