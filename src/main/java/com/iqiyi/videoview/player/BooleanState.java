/*
 * Serializable holder of one boolean fixed at construction; there is no setter, so the value never
 * changes afterwards.
 */
package com.iqiyi.videoview.player;

import java.io.Serializable;

public class BooleanState implements Serializable {
    private boolean enabled;

    public BooleanState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
