package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Pause state while a mid-roll ad plays.
 */
public final class MiddleAdPause extends Pause {

    public MiddleAdPause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MIDDLE_AD;
    }
}
