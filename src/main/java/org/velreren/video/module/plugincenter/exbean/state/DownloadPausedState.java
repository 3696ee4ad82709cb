/*
 * Paused-download state (level 2): decides whether a download may resume based on who paused it.
 * Resuming moves the owner to downloading, and installed newcomers replace the owner on update.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import android.text.TextUtils;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class DownloadPausedState extends BasePluginState {

    public DownloadPausedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOAD_PAUSED;
    }

    @Override
    public boolean canDownload(String reason) {
        // A manual download always resumes; any other request resumes only if the pause was not
        // manual. Example: paused with EVENT_MANUALLY_PAUSE, EVENT_AUTO_DOWNLOADING gives false,
        // while paused with EVENT_AUTO_PAUSE it gives true.
        return EVENT_MANUALLY_DOWNLOAD.equals(reason) || !TextUtils.equals(EVENT_MANUALLY_PAUSE, mStateReason);
    }

    @Override
    public void downloading(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadingState(reason, downloadObj);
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
    public String getName() {
        return "DownloadPausedState";
    }
}
