/*
 * Active-download state (level 1): routes download callbacks (completed, failed, paused) to the
 * matching owner transitions. Pausing is allowed only when the owner holds a download object, and
 * a restart only on manual request. A download found in progress at restore time is recorded as
 * failed.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class DownloadingState extends BasePluginState {

    public DownloadingState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOADING;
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
    public void downloaded(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadedState(reason, downloadObj);
    }

    @Override
    public void downloadFailed(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadFailedState(reason, downloadObj);
    }

    @Override
    public void downloadPaused(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadPausedState(reason, downloadObj);
    }

    @Override
    public boolean canDownload(String reason) {
        // Only a manual request restarts a running download; automatic and background requests are
        // refused.
        return EVENT_MANUALLY_DOWNLOAD.equals(reason);
    }

    @Override
    public boolean canPauseDownload(String reason) {
        // Pausing needs the owner's download object; with none attached, this returns false.
        return mOnLineInstance.mPluginDownloadObject != null;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadingState(reason, downloadObj);
    }

    @Override
    public boolean onRestore() {
        // Keeps the owner's download object and returns true. DownloadFailedState then allows a
        // fresh download.
        mOnLineInstance.switchToDownloadFailedState(EVENT_FALLBACK, mOnLineInstance.mPluginDownloadObject);
        return true;
    }

    @Override
    public String getName() {
        return "DownloadingState";
    }
}
