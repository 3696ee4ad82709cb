/*
 * Downloaded state (level 4): decides whether the downloaded file may be installed and, if
 * allowed, moves the owner to installing. A file that fails verification pushes the owner to
 * download-failed. On restore, a missing file sends the owner back to its original state.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import java.io.File;

import org.velreren.video.module.plugin.utils.VerifyUtils;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class DownloadedState extends BasePluginState {

    public DownloadedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOADED;
    }

    @Override
    public int canInstallExt(String reason) {
        int aimHint = CAN_INSTALL_HINT_NO;
        // Only an instance of type 2 or 0, or a manual install request, gets checked at all.
        // Anything else returns NO without touching the file.
        if (mOnLineInstance.type == 2 ||
                mOnLineInstance.type == 0 ||
                EVENT_MANUALLY_INSTALL.equals(reason)) {
            // Each call re-verifies the file at pluginPath against pluginTotalSize and md5.
            if (VerifyUtils.verifyApk(mOnLineInstance.pluginPath,
                    mOnLineInstance.pluginTotalSize, mOnLineInstance.md5)) {
                // A verified file is installable for the first auto install or a manual install,
                // or when the owner reports canKillPluginProcess; otherwise the hint stays NO.
                if (EVENT_FIRST_AUTO_INSTALL.equals(reason) ||
                        mOnLineInstance.canKillPluginProcess() ||
                        EVENT_MANUALLY_INSTALL.equals(reason)) {
                    aimHint = CAN_INSTALL_HINT_YES;
                }
            } else {
                // Side effect of a query: the owner becomes DownloadFailedState with
                // EVENT_PLUGIN_FILE_VALIDATE, so that state will report FILE_INCORRECT as well.
                mOnLineInstance.switchToDownloadFailedState(EVENT_PLUGIN_FILE_VALIDATE, mOnLineInstance.mPluginDownloadObject);
                aimHint = CAN_INSTALL_HINT_FILE_INCORRECT;
            }
        }
        return aimHint;
    }

    @Override
    public void installing(String reason) {
        mOnLineInstance.switchToInstallingState(reason);
    }

    /**
     * update the OnLineInstance
     * if the new instance is installed, it replaces this instance in certainPlugin
     * @param newInstance
     */
    @Override
    public OnLineInstance update(OnLineInstance newInstance) {
        if (newInstance.mPluginState instanceof InstalledState) {
            mOnLineInstance.certainPlugin.replaceOnlineInstance(mOnLineInstance, newInstance);
        } else {
            newInstance = super.update(newInstance);
        }
        return newInstance;
    }

    @Override
    public boolean onRestore() {
        boolean aimRestore = false;
        // A downloaded file that no longer exists on disk cannot stay downloaded. The owner falls
        // back to its original state and the method reports a change.
        if (!new File(mOnLineInstance.pluginPath).exists()) {
            mOnLineInstance.switchToOriginalState(EVENT_FALLBACK);
            aimRestore = true;
        } else {
            aimRestore = super.onRestore();
        }
        return aimRestore;
    }

    @Override
    public String getName() {
        return "DownloadedState";
    }
}
