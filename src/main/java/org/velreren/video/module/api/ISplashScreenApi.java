package org.velreren.video.module.api;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.splashscreen.LifecycleObserver;
import org.velreren.video.module.splashscreen.WALifecycleOwner;

/**
 * 开屏模块对外的api
 */
@ModuleApi(id = 138412032 ,name = "splash_screen")
public interface ISplashScreenApi {

    /**
     * 注册热启动相关事件
     */
    @Method(id = 1, type = MethodType.SEND)
    void hotLaunchRegister();

    /**
     * 设置显示的开屏素材id
     * @param materialId
     */
    @Method(id = 2, type = MethodType.SEND)
    void setCupidMaterial(int materialId);

    /**
     * 拉取开机闪屏广告，并启动下载广告app
     */
    @Method(id = 3, type = MethodType.SEND)
    void requestAdAndDownload();

    /**
     * 是否支持启动页推荐下载
     * @return
     */
    @Method(id = 4, type = MethodType.GET)
    boolean isDownloadRecommendApp();

    /**
     * 设置启动页推荐下载是否成功
     * @param isSupportDowanload
     */
    @Method(id = 5, type = MethodType.SEND)
    void setDownloadRecommendApp(boolean isSupportDowanload);

    /**
     * 获取是否在闪屏页选择安装爱奇艺
     * @return
     */
    @Method(id = 6, type = MethodType.GET)
    boolean isSelectedInstallIqiyi();

    /**
     * 处理闪屏页击点操作
     */
    @Method(id = 7, type = MethodType.SEND)
    void performAdClick();

    /**
     * 获取素材的id
     * @return
     */
    @Method(id = 9, type = MethodType.GET)
    String getOrderItemId();

    /**
     * 如果有倒计时窗口，消息去掉
     */
    @Method(id = 10, type = MethodType.SEND)
    void removeCountdownMessage();

    /**
     * 告诉闪屏页直接进行init和login
     * @param bootFrom
     */
    @Method(id = 8, type = MethodType.SEND)
    void notifyBootScreenSendInitLogin(int bootFrom);

    /**
     * 返回WALifecycleObserver
     * @param lifecycleOwner
     * @return
     */
    @Method(id = 11, type = MethodType.GET)
    LifecycleObserver getWALifecycleObserver(WALifecycleOwner lifecycleOwner);

    /**
     * 是否开屏热启动广告
     * @return
     */
    @Method(id = 12, type = MethodType.GET)
    boolean isAdFromHotLaunchShowing();
}
