/*
 * Install-failed state (level 6): chooses between downloading again and retrying the install by
 * re-verifying the local file on every query. A bad file allows a new download and reports
 * FILE_INCORRECT.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugin.utils.VerifyUtils;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class InstallFailedState extends BasePluginState {

    public InstallFailedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_INSTALL_FAILED;
    }


    @Override
    public boolean canDownload(String reason) {
        // super.canDownload is always false, so downloading is allowed exactly when the file fails
        // verification.
        return !isApkValidate() || super.canDownload(reason);
    }

    @Override
    public void downloading(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadingState(reason, downloadObj);
    }

    @Override
    public int canInstallExt(String reason) {
        if (!isApkValidate()) {
            return CAN_INSTALL_HINT_FILE_INCORRECT;
        }
        // With a valid file, a retry is allowed for a manual install or when the failure carries
        // EVENT_FALLBACK, such as the one InstallingState.onRestore records.
        if (EVENT_MANUALLY_INSTALL.equals(reason) || EVENT_FALLBACK.equals(mStateReason)) {
            return CAN_INSTALL_HINT_YES;
        }
        return CAN_INSTALL_HINT_NO;
    }

    @Override
    public void installing(String reason) {
        mOnLineInstance.switchToInstallingState(reason);
    }

    private boolean isApkValidate() {
        return VerifyUtils.verifyApk(mOnLineInstance.pluginPath,
                mOnLineInstance.pluginTotalSize, mOnLineInstance.md5);
    }

    @Override
    public String getName() {
        return "InstallFailedState";
    }
}
