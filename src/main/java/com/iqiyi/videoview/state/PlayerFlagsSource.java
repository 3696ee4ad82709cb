/*
 * Contract for reading and writing the player's showing, locked and muted flags; muted has a
 * setter only.
 */
package com.iqiyi.videoview.state;

public interface PlayerFlagsSource {
    boolean isShowing();

    void setShowing(boolean showing);

    void setLocked(boolean locked);

    boolean isLocked();

    void setMuted(boolean muted);
}
