/*
 * Uninstalled state (level 10): inherits OriginalState's download transition but narrows when a
 * new download is allowed, and always merges updates into the owner.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class UninstalledState extends OriginalState {

    public UninstalledState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        // OriginalState's constructor set level 0 first; this overwrites it with 10.
        mStateLevel = STATE_LEVEL_UNINSTALLED;
    }

    /**
     * always updates the current OnLineInstance, never replaces it
     * @param newInstance
     */
    @Override
    public OnLineInstance update(OnLineInstance newInstance) {
        // Skips OriginalState's level comparison, so a newcomer never replaces the owner here.
        return mOnLineInstance.update(newInstance);
    }

    @Override
    public boolean canDownload(String reason) {
        // Allowed for manual or background requests, or for any request after a cloud-config
        // uninstall.
        return EVENT_MANUALLY_DOWNLOAD.equals(reason) || EVENT_BACKGOUND_DOWNLOAD.equals(reason) ||
                EVENT_UNINSTALL_CLOUND_AUTO.equals(mStateReason);
    }

    @Override
    public String getName() {
        return "UninstalledState";
    }
}
