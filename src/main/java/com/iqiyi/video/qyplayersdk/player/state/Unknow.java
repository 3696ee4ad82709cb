package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Stands for a state that can't be told (an unknown video type); it accepts no call.
 */
public final class Unknow extends BaseState {

    @Override
    public int getStateType() {
        return UNKNOW;
    }

    @Override
    public String toString() {
        return "Unknow{}";
    }
}
