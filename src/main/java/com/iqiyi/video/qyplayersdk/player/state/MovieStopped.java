package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Stopped state while the movie plays.
 */
public final class MovieStopped extends Stopped {

    public MovieStopped(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MOVIE;
    }
}
