/*
 * Download-failed state (level 3): any download request is allowed and moves the owner back to
 * downloading. Installation is never allowed; the install hint only reports whether the failure
 * came from file or signature validation.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class DownloadFailedState extends BasePluginState {

    public DownloadFailedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOAD_FAILED;
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadingState(reason, downloadObj);
    }

    @Override
    public int canInstallExt(String reason) {
        // Only EVENT_PLUGIN_FILE_VALIDATE or EVENT_PLUGIN_SIGN_VALIDATE gives FILE_INCORRECT.
        // Every other reason, including the patch validation events, gives NO.
        return EVENT_PLUGIN_FILE_VALIDATE.equals(mStateReason) ||
                EVENT_PLUGIN_SIGN_VALIDATE.equals(mStateReason)?
                CAN_INSTALL_HINT_FILE_INCORRECT:
                CAN_INSTALL_HINT_NO;
    }

    /**
     * update the OnLineInstance
     * if the new instance is installed, it replaces this instance in certainPlugin
     * @param newInstance
     */
    @Override
    public OnLineInstance update(OnLineInstance newInstance) {
        // An incoming instance already in InstalledState takes this one's place in certainPlugin
        // and is returned as is. Any other instance is merged into the owner.
        if (newInstance.mPluginState instanceof InstalledState) {
            mOnLineInstance.certainPlugin.replaceOnlineInstance(mOnLineInstance, newInstance);
        } else {
            newInstance = super.update(newInstance);
        }
        return newInstance;
    }

    @Override
    public String getName() {
        return "DownloadFailedState";
    }
}
