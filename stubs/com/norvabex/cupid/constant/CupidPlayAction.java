package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's play actions (see com.norvabex.cupid.Cupid).
 */
public enum CupidPlayAction {
    PLAY_ACTION_REBOOT_PLAYER;

    public int value() {
        return ordinal();
    }
}
