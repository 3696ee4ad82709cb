package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;

/**
 * What the state machine asks of the player when it stops, releases or needs a new core.
 */
public interface IStateIMachineInvoker {

    void onStopped(BaseState state);

    void onCoreReleasing(BaseState state);

    void constructPlayerCore();
}
