package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Playing state while the movie plays.
 */
public final class MoviePlaying extends Playing {

    public MoviePlaying(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MOVIE;
    }
}
