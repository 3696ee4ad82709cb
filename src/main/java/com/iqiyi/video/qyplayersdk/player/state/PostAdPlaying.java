package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Playing state while the post-roll ad plays.
 */
public final class PostAdPlaying extends Playing {

    public PostAdPlaying(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_POST_AD;
    }
}
