/*
 * Sets the uninstall-failed level and answers yes to launch and uninstall; a new uninstall request
 * makes the instance switch to its uninstalling state, and the members it does not override come
 * from BasePluginState.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * Uninstalling failed: the plugin stays installed and may be launched or uninstalled again.
 */
public class UninstallFailedState extends BasePluginState {

    public UninstallFailedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        // Assigned after the super call so it replaces any level the base constructor left.
        mStateLevel = STATE_LEVEL_UNINSTALL_FAILED;
    }

    @Override
    public boolean canLaunch(String reason) {
        return true;
    }

    @Override
    public boolean canUninstall(String reason) {
        return true;
    }

    @Override
    public void uninstalling(String reason) {
        mOnLineInstance.switchToUninstallingState(reason);
    }

    @Override
    public String getName() {
        return "UninstallFailedState";
    }
}
