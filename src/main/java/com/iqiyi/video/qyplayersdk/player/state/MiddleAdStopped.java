package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Stopped state while a mid-roll ad plays.
 */
public final class MiddleAdStopped extends Stopped {

    public MiddleAdStopped(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MIDDLE_AD;
    }
}
