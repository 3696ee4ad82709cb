package org.velreren.video.module.plugincenter.exbean;

/**
 * Told each time a plugin instance changes state.
 */
public interface IPluginObserver {
    void onPluginStateChanged(OnLineInstance instance);
}
