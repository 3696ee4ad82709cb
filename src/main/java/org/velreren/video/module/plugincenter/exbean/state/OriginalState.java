package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * 初始状态
 *
 */
public class OriginalState extends BasePluginState {

    public OriginalState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_ORIGINAL;
    }

    /**
     * update the OnLineInstance
     * if the state level of the new instance differs from this one,
     * the new instance replaces this instance in certainPlugin
     * @param newInstance
     */
    @Override
    public OnLineInstance update(OnLineInstance newInstance) {
        // A new instance at a different level replaces this one; at the same level it is merged.
        // UninstalledState overrides this and always merges.
        if (newInstance.mPluginState.mStateLevel != mStateLevel) {
            mOnLineInstance.certainPlugin.replaceOnlineInstance(mOnLineInstance, newInstance);
        } else {
            newInstance = super.update(newInstance);
        }
        return newInstance;
    }

    @Override
    public boolean canDownload(String reason) {
        // Downloading is always allowed from the initial state.
        return true;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject downloadObj) {
        mOnLineInstance.switchToDownloadingState(reason, downloadObj);
    }

    @Override
    public String getName() {
        return "OriginalState";
    }
}
