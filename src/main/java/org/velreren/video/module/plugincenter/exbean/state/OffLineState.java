package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * The server took the plugin off line: nothing may rely on it until it comes on line again.
 */
public class OffLineState extends BasePluginState {

    public OffLineState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_OFFLINE;
    }

    @Override
    public boolean canOffLine(String reason) {
        return false;
    }

    @Override
    public boolean canOnLine() {
        return true;
    }

    @Override
    public String getName() {
        return "OffLineState";
    }
}
