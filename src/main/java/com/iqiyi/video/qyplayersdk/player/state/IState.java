package com.iqiyi.video.qyplayersdk.player.state;

/**
 * One state of the player.
 */
public interface IState {

    int getStateType();
}
