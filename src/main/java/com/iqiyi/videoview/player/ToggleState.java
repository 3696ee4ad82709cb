/*
 * Read-only pair of fullScreen and locked flags; nothing here sets them, so both stay false.
 */
package com.iqiyi.videoview.player;

public class ToggleState {
    private boolean fullScreen;
    private boolean locked;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLocked() {
        return locked;
    }
}
