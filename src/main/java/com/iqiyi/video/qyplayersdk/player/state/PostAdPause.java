package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Pause state while the post-roll ad plays.
 */
public final class PostAdPause extends Pause {

    public PostAdPause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_POST_AD;
    }
}
