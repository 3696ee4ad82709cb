package org.velreren.video.module.action.plugin;

/**
 * Base of the action-code classes of plugin modules (IQimoAction).
 */
public class IPluginCommon {
}
