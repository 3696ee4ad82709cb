/*
 * Plain in-memory holder for the showing, locked and muted flags declared by PlayerFlagsSource,
 * each starting false and changed only through its own setter.
 */
package com.iqiyi.videoview.state;

public class PlayerFlags implements PlayerFlagsSource {
    private boolean locked;
    private boolean showing;
    private boolean muted;

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isLocked() {
        return muted;
    }


}
