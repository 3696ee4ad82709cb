package com.iqiyi.video.qyplayersdk.player.state;

/**
 * The player is released for good; it accepts no call.
 */
public final class End extends BaseState {

    @Override
    public int getStateType() {
        return END;
    }

    @Override
    public String toString() {
        return "End{}";
    }
}
