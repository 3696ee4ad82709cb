package org.velreren.video.module.plugincenter.exbean;

/**
 * A plugin instance that reports its state changes to one observer.
 */
public interface IPluginObservable {
    void registerPluginObserver(IPluginObserver observer);

    void unRegisterPluginObserver(IPluginObserver observer);
}
