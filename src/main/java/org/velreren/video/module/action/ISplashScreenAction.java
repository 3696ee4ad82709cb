package org.velreren.video.module.action;

/**
 * 开机广告模块Action
 */
public final class ISplashScreenAction {

    /**
     * 热启动初始化
     */
    public static final int ACTION_HOT_LAUNCH_REGISTER = 1;
    /**
     * 设置预加载开屏
     */
    public static final int ACTION_SET_CUPID_MATERIAL = 2;
    /**
     * 请求开屏下载
     */
    public static final int ACTION_REQUEST_AD_AND_DOWNLOAD = 3;
    /**
     * 是否选择下载推荐app
     */
    public static final int ACTION_IS_DOWNLOAD_RECOMMEND_APP = 4;
    /**
     * 设置下载推荐app
     */
    public static final int ACTION_SET_DOWNLOAD_RECOMMEND_APP = 5;
    /**
     * 是否选择安装爱奇艺
     */
    public static final int ACTION_IS_SELECTED_INSTALL_IQIYI = 6;
    /**
     * 点击开屏
     */
    public static final int ACTION_PERFORM_AD_CLICK = 7;
    /**
     * 通知开屏发登录请求
     */
    public static final int ACTION_NOTIFY_BOOT_SCREEN_SEND_INIT_LOGIN = 8;
    /**
     * 获取广告订单项id
     */
    public static final int ACTION_GET_ORDER_ITEM_ID = 9;
    /**
     * 移除倒计时message
     */
    public static final int ACTION_REMOVE_COUNTDOWN_MESSAGE = 10;
    /**
     * 获取后台生命周期监听器
     */
    public static final int ACTION_GET_WA_LIFECYCLE_OBSERVER = 11;
    /**
     * 热启动开屏是否在展示
     */
    public static final int ACTION_IS_AD_FORM_HOT_LAUNCH_SHOWING = 12;
}
