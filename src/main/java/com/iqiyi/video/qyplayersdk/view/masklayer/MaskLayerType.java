/*
 * Integer identifiers for player mask layers, passed to MaskLayerPresenterFactory and used as its
 * cache keys. createPresenter has no case for LAYER_AUDIO_MODE, LAYER_NATIVE_VIDEO_AD or
 * LAYER_NONE, so it returns null for them.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MaskLayerType {
    public static final int LAYER_LOADING = 100;
    public static final int LAYER_AUDIO_MODE = 200;
    /**
     * 作用：显示网络状态提示
     */
    public static final int LAYER_NETWORK_TIP = 101;
    public static final int LAYER_VIP_BUYING = 102;
    /**
     * 简单文字提示
     */
    public static final int LAYER_TEXT_TIP = 103;
    public static final int LAYER_UGC_VIDEO_TIP = 104;
    /***
     * ugc订阅图层
     */
    public static final int LAYER_UGC_SUBSCRIPTION = 105;
    /**
     * 直播提示
     */
    public static final int LAYER_LIVING = 106;
    /**
     * 播放出错
     */
    public static final int LAYER_ONERROR = 107;
    /**
     * 同时开启多个播放
     */
    public static final int LAYER_ON_CONCURRENT = 108;
    public static final int LAYER_AD_BLOCKED = 109;
    public static final int LAYER_OFFLINE_REPLAY_TIP = 110;
    public static final int LAYER_BIGCORE_DOWNLOADING = 111;
    public static final int LAYER_NATIVE_VIDEO_AD = 112;
    public static final int LAYER_TENNIS_BUY_INFO = 113;

    public static final int LAYER_FUN_BUY_INFO = 114;
    public static final int LAYER_SPORT_BUY_INFO = 115;
    public static final int LAYER_QIMO_AD_BLOCK = 116;
    public static final int LAYER_UNLOCK = 117;
    public static final int LAYER_NONE = -99;
    /**
     * LayerType has no members and source retention, so it is absent from compiled classes and
     * restricts no values by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerType {
    }
}
