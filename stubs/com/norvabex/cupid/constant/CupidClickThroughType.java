package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's click-through types of an ad (see com.norvabex.cupid.Cupid).
 */
public enum CupidClickThroughType {
    CLICK_THROUGH_TYPE_DEFAULT,
    CLICK_THROUGH_TYPE_WEBVIEW,
    CLICK_THROUGH_TYPE_BROWSER,
    CLICK_THROUGH_TYPE_VIP,
    CLICK_THROUGH_TYPE_DOWNLOAD,
    CLICK_THROUGH_TYPE_VIDEO,
    CLICK_THROUGH_TYPE_PREDOWNLOAD,
    CLICK_THROUGH_TYPE_APP_CENTER,
    CLICK_THROUGH_TYPE_DEEPLINK,
    CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD,
    CLICK_THROUGH_TYPE_INNER_START,
    CLICK_THROUGH_TYPE_QIXIU,
    CLICK_THROUGH_TYPE_REGISTRATION;

    public int value() {
        return ordinal();
    }
}
