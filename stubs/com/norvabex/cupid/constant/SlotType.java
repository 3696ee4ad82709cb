package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's ad slot types (see com.norvabex.cupid.Cupid).
 */
public enum SlotType {
    SLOT_TYPE_PRE_ROLL,
    SLOT_TYPE_MID_ROLL,
    SLOT_TYPE_POST_ROLL,
    SLOT_TYPE_PAUSE,
    SLOT_TYPE_OVERLAY,
    SLOT_TYPE_CORNER,
    SLOT_TYPE_MARK,
    SLOT_TYPE_TOOLBAR,
    SLOT_TYPE_PAGE,
    SLOT_TYPE_VIEWPOINT,
    SLOT_TYPE_COMMON_OVERLAY,
    SLOT_TYPE_COMMON_OVERLAY_INNER,
    SLOT_TYPE_CACHE_BANNER,
    SLOT_TYPE_WHOLE_CORNER;

    public int value() {
        return ordinal();
    }
}
