/*
 * Holds the shared-preference key strings used by the player utilities, plus one default value for
 * skipping the opening.
 */
package com.iqiyi.video.qyplayersdk.util;

/**
 * Each value is the key stored on disk, so changing a string makes values saved under the old key
 * unreadable; LOCAL_OPEN_AUTO_RATE_STATE is stored as "SAVE_AUTO_RATE_MODE_STATE", not under its
 * own name.
 */
public class PlayerSDKSPConstant {
    /**
     * 跳过片头默认值
     */
    public static final String SKIP_SLIDE_DEFAULT_VALUE = "0";
    /**
     * key:保留用户设置的解码类型
     */
    public static final String USER_DECODE_TYPE = "USER_DECODE_TYPE";

    /**
     * key:网络层类型
     */
    public static final String PLAYER_SDK_NET_WORK_LAYER_TYPE = "PLAYER_SDK_NET_WORK_LAYER_TYPE";

    /**
     * 保存加载图的地址
     * 全屏
     */
    public static final String FULL_SCREEN_LOADING_IMG_URL = "FULL_SCREEN_LOADING_IMG_URL";
    /**
     * 全屏VIP
     */
    public static final String FULL_SCREEN_VIP_LOADING_IMG_URL = "FULL_SCREEN_VIP_LOADING_IMG_URL";
    /**
     * 焦点图
     */
    public static final String FOCUS_LOADING_IMG_URL = "FOCUS_LOADING_IMG_URL";
    /**
     * 半屏
     */
    public static final String HALF_SCREEN_LOADING_IMG_URL = "HALF_SCREEN_LOADING_IMG_URL";
    /**
     * 半屏VIP
     */
    public static final String HALF_SCREEN_VIP_LOADING_IMG_URL = "HALF_SCREEN_VIP_LOADING_IMG_URL";

    public static final String HAS_OPENED_AUTO_RATE = "HAS_OPENED_AUTO_RATE";
    /**
     * 广告静音状态的key
     */
    public static final String KEY_PLAYER_ADS_SILENCE = "KEY_PLAYER_ADS_SILENCE";
    /**
     * 正片静音状态的key
     */
    public static final String KEY_PLAYER_MUTE = "KEY_PLAYER_MUTE";
    /**
     * 智能去广告开关
     */
    public static final String KEY_FILTER_SWITCH = "KEY_FILTER_SWITCH";

    /**
     * 自动降码率功能开启状态相关
     */
    public static final String LOCAL_OPEN_AUTO_RATE_STATE = "SAVE_AUTO_RATE_MODE_STATE";
}
