/*
 * Callbacks from player business logic to its host: loading indicator visibility, concurrency tips
 * with toast text, pingback actions, generic business events carrying a type and a string, and two
 * queries, one for whether business checks are ignored and one for the current player style. The
 * int constants are event type codes declared beside these callbacks.
 */
package com.iqiyi.video.qyplayersdk.player.listener;

import org.teldetix.video.constants.PlayerStyle;

public interface IBusinessLogicListener {
    /**
     * The values are sparse (3, 6, 7, 8, 12, 13, 15 to 19, 21, 22), so compare against the named
     * constants and never assume a dense range or iterate over the numbers.
     */
    public static final int EVENT_TYPE_VIP_STATE = 3;
    public static final int EVENT_TYPE_AUTO_BOSS_RESULT = 6;
    public static final int EVENT_TYPE_VIDEO_RENDERING_START = 7;
    public static final int EVENT_TYPE_PLAY_DOLBY_ERROR = 8;
    public static final int EVENT_TYPE_VIDEO_GRADE_PLAY_START = 12;
    public static final int EVENT_TYPE_DOLBY_WILL_END = 13;
    public static final int EVENT_TYPE_VIDEO_DECODER_START = 15;
    public static final int EVENT_TYPE_CAPTURE_VIDEO = 16;
    public static final int EVENT_TYPE_FEED_PRELOAD_HIT = 17;
    public static final int EVENT_TYPE_FEDD_CACHE_DELET = 18;
    public static final int EVENT_TYPE_BOSS_CALLBACK = 19;
    public static final int EVENT_TYPE_PLAY_MEDIA_TYPE = 21;
    public static final int EVENT_TYPE_PLAY_AUDIO_SWITCH = 22;

    /**
     * 回调控制UI显示/隐藏LoadingView
     * @param isShow true显示，false隐藏
     */
    void showOrHideLoading(boolean isShow);

    /**
     * 并发提示回调
     */
    void onConcurrentTip(boolean isShow, String toastContent);

    /**
     * Boss相关打点，业务处理
     */
    void onSendPingback(int actionCode, int type);

    /**
     * 业务上一些特殊场景下播放业务处理回调
     */
    void onBusinessEvent(int type, String data);

    /**
     * isForceIgnoreFlow return false,代表不需要忽略业务判断;
     * isForceIgnoreFlow return true, 代表要忽略业务判断
     */
    boolean isForceIgnoreFlow();

    /**
     *  获取当前播放器样式
     */
    PlayerStyle getPlayerStyle();
}
