package com.iqiyi.video.qyplayersdk.player;

/**
 * Lets controllers subscribe to the player state.
 */
public interface IPlayStateObservable {

    void subscribe(IPlayStateObserver observer);

    void unsubscribe(IPlayStateObserver observer);
}
