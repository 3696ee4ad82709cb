package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's video-view events (see com.norvabex.cupid.Cupid).
 */
public enum VVEvent {
    VV_EVENT_START,
    VV_EVENT_PAUSE,
    VV_EVENT_RESUME;

    public int value() {
        return ordinal();
    }
}
