/*
 * Install-in-progress state (level 5): forwards install success or failure to the owner. An
 * install found running at restore time becomes InstallFailedState.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class InstallingState extends BasePluginState {

    public InstallingState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_INSTALLING;
    }

    @Override
    public void installed(String reason) {
        mOnLineInstance.switchToInstalledState(reason);
    }

    @Override
    public void installFailed(String reason) {
        mOnLineInstance.switchToInstallFailedState(reason);
    }

    @Override
    public boolean onRestore() {
        // Uses EVENT_FALLBACK, which lets InstallFailedState accept a retry once the file still
        // verifies.
        mOnLineInstance.switchToInstallFailedState(EVENT_FALLBACK);
        return true;
    }

    @Override
    public String getName() {
        return "InstallingState";
    }
}
