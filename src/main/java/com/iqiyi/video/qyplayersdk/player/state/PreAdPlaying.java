package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Playing state while the pre-roll ad plays.
 */
public final class PreAdPlaying extends Playing {

    public PreAdPlaying(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_PRE_AD;
    }
}
