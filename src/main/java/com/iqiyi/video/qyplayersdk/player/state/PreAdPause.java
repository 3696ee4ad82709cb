package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Pause state while the pre-roll ad plays.
 */
public final class PreAdPause extends Pause {

    public PreAdPause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_PRE_AD;
    }
}
