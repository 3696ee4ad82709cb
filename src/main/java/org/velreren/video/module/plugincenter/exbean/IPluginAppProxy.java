package org.velreren.video.module.plugincenter.exbean;

/**
 * The plugin host's answers about a plugin's running process.
 */
public interface IPluginAppProxy {
    boolean isPluginRunning(OnLineInstance instance);

    boolean canKillBackgroundPlugin(OnLineInstance instance);
}
