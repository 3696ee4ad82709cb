package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's page types (see com.norvabex.cupid.Cupid).
 */
public enum CupidPageType {
    PAGE_TYPE_PLAY;

    public int value() {
        return ordinal();
    }
}
