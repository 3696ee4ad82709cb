package com.iqiyi.video.qyplayersdk.assist;

/**
 * How the player SDK is hosted when it runs as a plug-in of another app.
 */
public enum CooperationType {
    PLUGIN_LOGIC,
    PLUGIN_LOGIC_UI,
    PLUGIN_SDK
}
