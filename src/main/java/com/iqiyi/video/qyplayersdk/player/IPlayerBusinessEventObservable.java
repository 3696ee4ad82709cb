package com.iqiyi.video.qyplayersdk.player;

/**
 * Lets controllers subscribe to player business events.
 */
public interface IPlayerBusinessEventObservable {

    void subscribe(IPlayerBusinessEventObserver observer);

    void unsubscribe(IPlayerBusinessEventObserver observer);
}
