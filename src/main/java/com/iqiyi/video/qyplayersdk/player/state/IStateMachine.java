/*
 * Contract of the player's state machine: each transformStateTo method moves the player to the
 * named state and returns the resulting BaseState, and getCurrentState reads the state it is in.
 */
package com.iqiyi.video.qyplayersdk.player.state;

/**
 * Moves the player from state to state.
 */
public interface IStateMachine {

    BaseState transformStateToIdle();

    BaseState transformStateToIniting();

    BaseState transformStateToInited();

    BaseState transformStateToPreparing();

    BaseState transformStateToPrepared();

    BaseState transformStateToPlaying();

    BaseState transformStateToPause();

    BaseState transformStateToStopped();

    BaseState transformStateToError();

    BaseState transformStateToReleasing();

    BaseState transformStateToReleased();

    BaseState transformStateToEnd();

    BaseState getCurrentState();

    /**
     * Stands apart from the transitions: it returns nothing and moves to no named state.
     */
    void notifyConstructPlayerCore();
}
