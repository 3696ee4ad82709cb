/*
 * Installed state (level 7): the only state that allows launching, and it allows uninstalling,
 * which moves the owner to uninstalling. Going offline always succeeds.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class InstalledState extends BasePluginState {

    public InstalledState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_INSTALLED;
    }

    @Override
    public boolean canUninstall(String reason) {
        return true;
    }

    @Override
    public boolean canLaunch(String reason) {
        return true;
    }

    @Override
    public boolean offLine(String reason) {
        // Runs the same offline switch as the base but reports true.
        super.offLine(reason);
        return true;
    }

    @Override
    public void uninstalling(String reason) {
        mOnLineInstance.switchToUninstallingState(reason);
    }

    @Override
    public String getName() {
        return "InstalledState";
    }
}
