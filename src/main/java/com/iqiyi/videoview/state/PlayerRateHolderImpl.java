/*
 * Stores the PlayerRate and its locked flag in two fields with plain getters and setters. The rate
 * stays null and the flag false until they are set, and setting the rate does not check the lock.
 */
package com.iqiyi.videoview.state;

import org.teldetix.video.mode.PlayerRate;

public class PlayerRateHolderImpl implements PlayerRateHolder {
    private PlayerRate playerRate;
    private boolean rateLocked;

    @Override
    public void setPlayerRate(final PlayerRate playerRate) {
        this.playerRate = playerRate;
    }

    @Override
    public PlayerRate getPlayerRate() {
        return this.playerRate;
    }

    @Override
    public boolean isRateLocked() {
        return rateLocked;
    }

    @Override
    public void setRateLocked(boolean rateLocked) {
        this.rateLocked = rateLocked;
    }

}
