package com.iqiyi.video.qyplayersdk.player;

/**
 * Lets controllers subscribe to the host activity's lifecycle.
 */
public interface IActivityLifecycleObservable {

    void subscribe(IActivityLifecycleObserver observer);

    void unsubscribe(IActivityLifecycleObserver observer);
}
