/*
 * Contract for storing the current PlayerRate and a flag that marks that rate as locked.
 */
package com.iqiyi.videoview.state;

import org.teldetix.video.mode.PlayerRate;

public interface PlayerRateHolder {

    void setPlayerRate(final PlayerRate rate);
    PlayerRate getPlayerRate();

    boolean isRateLocked();

    void setRateLocked(boolean locked);

}
