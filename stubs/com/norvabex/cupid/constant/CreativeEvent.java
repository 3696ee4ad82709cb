package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's creative loading events (see com.norvabex.cupid.Cupid).
 */
public enum CreativeEvent {
    CREATIVE_LOADING, CREATIVE_SUCCESS, CREATIVE_FAILURE_HTTP_ERROR;

    public int value() {
        return ordinal();
    }
}
