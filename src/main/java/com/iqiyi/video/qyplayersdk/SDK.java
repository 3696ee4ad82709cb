/*
 * Log tag constants passed as the first argument to DebugLog calls, so output can be filtered per
 * area; every value except TAG_SDK_COUPONS starts with PLAY_SDK, so one prefix filter on PLAY_SDK
 * matches all the others.
 */
package com.iqiyi.video.qyplayersdk;

/**
 * 用于打印log的Tag，便于按照TAG过滤和查看日志
 */
public final class SDK {
    public static final String TAG_SDK = "PLAY_SDK";
    public static final String TAG_SDK_AD = "PLAY_SDK_AD";
    public static final String TAG_SDK_PRELOAD = "PLAY_SDK_PRELOAD";
    public static final String TAG_SDK_V_PLAY = "PLAY_SDK_V_PLAY";
    public static final String TAG_SDK_VV = "PLAY_SDK_VV";
    public static final String TAG_SDK_ST = "PLAY_SDK_ST";

    public static final String TAG_SDK_COUPONS = "PLAY_COUPONS";
    public static final String TAG_SDK_HDCP = "PLAY_SDK_HDCP";
    public static final String TAG_SDK_API = "PLAY_SDK_API";
    public static final String TAG_SDK_BUY = "PLAY_SDK_CONTENT_BUY";
    public static final String TAG_SDK_CORE = "PLAY_SDK_CORE";
    public static final String TAG_SDK_CORE_API = "PLAY_SDK_CORE_API";
}
