package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's device kinds (see com.norvabex.cupid.Cupid).
 */
public enum CupidClientType {
    CLIENT_TYPE_GPHONE, CLIENT_TYPE_GPAD;

    public int value() {
        return ordinal();
    }
}
