package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Pause state while the movie plays.
 */
public final class MoviePause extends Pause {

    public MoviePause(IStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public int getVideoType() {
        return VIDEO_TYPE_MOVIE;
    }
}
