/*
 * Forwards each of the three state machine callbacks straight to the matching method on
 * QYMediaPlayer, so the state machine depends only on IStateIMachineInvoker and not on the player
 * class.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;

/**
 * Hands the state machine's calls on to the player.
 */
/* package */class StateMachineInvoker implements IStateIMachineInvoker {

    /**
     * Assigned only in the constructor with no null check, so a null player fails with
     * NullPointerException on the first callback.
     */
    private QYMediaPlayer mQYMediaPlayer;

    StateMachineInvoker(QYMediaPlayer qyMediaPlayer) {
        mQYMediaPlayer = qyMediaPlayer;
    }

    @Override
    public void onStopped(BaseState state) {
        mQYMediaPlayer.dispatchOnStopped(state);
    }

    @Override
    public void onCoreReleasing(BaseState state) {
        mQYMediaPlayer.dispatchOnCoreReleasing(state);
    }

    @Override
    public void constructPlayerCore() {
        mQYMediaPlayer.constructPlayerCore();
    }
}
