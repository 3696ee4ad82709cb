/*
 * Implements FlagListener by recording the last enabled and visible values in two fields; nothing
 * in the class reads them back.
 */
package com.iqiyi.videoview.state;

public class DefaultFlagListener implements FlagListener {
    private boolean enabled;
    private boolean visible;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
