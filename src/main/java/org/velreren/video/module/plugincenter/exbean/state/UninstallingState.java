/*
 * Uninstall-in-progress state (level 8): forwards uninstall success or failure to the owner. An
 * uninstall found running at restore time is recorded as failed.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class UninstallingState extends BasePluginState {

    public UninstallingState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_UNINSTALLING;
    }

    @Override
    public void uninstallFailed(String reason) {
        mOnLineInstance.switchToUninstallFailedState(reason);
    }

    @Override
    public void uninstalled(String reason) {
        mOnLineInstance.switchToUninstalledState(reason);
    }

    @Override
    public boolean onRestore() {
        // The uninstall result is unknown after restore, so the owner is marked uninstall-failed
        // with EVENT_FALLBACK and true is returned.
        mOnLineInstance.switchToUninstallFailedState(EVENT_FALLBACK);
        return true;
    }

    @Override
    public String getName() {
        return "UninstallingState";
    }
}
