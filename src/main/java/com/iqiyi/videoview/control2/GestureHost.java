/*
 * Adds a controls-lock query and a flag setter to the player lifecycle listener contract.
 */
package com.iqiyi.videoview.control2;

import com.iqiyi.videoview.player.PlayerLifecycleListener;

public interface GestureHost extends PlayerLifecycleListener {

    boolean isControlsLocked();

    void setPlayerFlags(long flag);

}
