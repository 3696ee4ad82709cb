package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's ad events (see com.norvabex.cupid.Cupid).
 */
public enum AdEvent {
    AD_EVENT_START, AD_EVENT_IMPRESSION, AD_EVENT_CLICK, AD_EVENT_CLOSE, AD_EVENT_COMPLETE, AD_EVENT_SKIP,
    AD_EVENT_SKIPBTN_CLICK;

    public int value() {
        return ordinal();
    }
}
