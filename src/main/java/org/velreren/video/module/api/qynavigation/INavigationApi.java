/*
 * Declares the bottom-navigation module's contract under id 0x06C00000. Each argument is named
 * through @Param, and several boolean flags share the same name "b". openPage has three overloads,
 * each with its own id (101, 102, 106): a page-type String alone, a page type plus a Bundle, or a
 * NavigationConfig. initNavigation hands over the controller, the config factory and the container
 * ViewGroup. The remaining calls cover key and state forwarding, pingback tracking, red-dot badges
 * and tab queries. Unlike the player contract, several GET methods here return a primitive
 * boolean.
 */
package org.velreren.video.module.api.qynavigation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.annotation.module.v2.Param;
import org.velreren.video.navigation.config.NavigationConfig;
import org.velreren.video.navigation.listener.ICustomNavigationClick;
import org.velreren.video.navigation.listener.INavigationConfigFactory;
import org.velreren.video.navigation.listener.INavigationController;
import org.velreren.video.navigation.listener.INavigationPage;
import org.velreren.video.navigation.listener.INavigationParamInjector;

/**
 * 底导组件外露接口
 */
@ModuleApi(id = 0x06C00000, name = "navigation")
public interface INavigationApi {


    /**
     * 打开底导Tab
     *
     * @param pageType
     */
    @Method(id = 101, type = MethodType.SEND)
    void openPage(@Param(value = "pageType") String pageType);

    /**
     * 打开底导Tab
     *
     * @param pageType
     * @param paramMap
     */
    @Method(id = 102, type = MethodType.SEND)
    void openPage(@Param(value = "pageType") String pageType, @Param(value = "params") Bundle paramMap);

    /**
     * 将事件推送到当前显示的页面
     *
     * @param event
     * @param paramMap
     */
    @Method(id = 103, type = MethodType.SEND)
    void postEventToCurrentPage(@Param(value = "action") String event, @Param(value = "params") Object paramMap);

    /**
     * 获取tab文字
     *
     * @param type
     */
    @Method(id = 104, type = MethodType.GET)
    String getNaviText(@Param(value = "type") String type);

    /**
     * 初始化底部导航栏
     * @param controller 主页面控制器
     * @param factory 底部导航栏配置
     * @param container 底部导航栏 ViewGroup
     */
    @Method(id = 105, type = MethodType.SEND)
    void initNavigation(@Param(value = "navigationController") INavigationController controller,
                        @Param(value = "navigationConfigFactory") INavigationConfigFactory factory,
                        @Param(value = "view") ViewGroup container);
    /**
     * 打开底导Tab
     *
     * @param config
     */
    @Method(id = 106, type = MethodType.SEND)
    void openPage(@Param(value = "config") NavigationConfig config);

    /**
     * 获取当前的导航界面对象
     *
     * @return INavigationPage
     */
    @Method(id = 107, type = MethodType.GET)
    INavigationPage getCurrentNavigationPage();

    /**
     * 设置自定义导航控制器
     *
     * @param type
     * @param controller
     */
    @Method(id = 108, type = MethodType.SEND)
    void setCustomNavigationClick(@Param(value = "type") String type, @Param(value = "event") ICustomNavigationClick controller);

    /**
     * 退出当前的导航界面
     */
    @Method(id = 109, type = MethodType.SEND)
    void exitCurrentPage();

    /**
     * 底导组件后退键拦截
     *
     * @param keyCode 物理键
     * @param event   KeyEvent
     * @return 是否被底导组件拦截
     */
    @Method(id = 110, type = MethodType.GET)
    boolean onKeyDown(@Param(value = "keyCode") int keyCode,
                      @Param(value = "event") KeyEvent event);

    /**
     * 保存activity状态
     *
     * @param outState 保存的数据
     */
    @Method(id = 111, type = MethodType.SEND)
    void onSaveInstanceState(@Param(value = "outState") Bundle outState);

    /**
     * 恢复activity状态信息
     *
     * @param savedInstanceState 数据bundle
     */
    @Method(id = 112, type = MethodType.SEND)
    void recoverInstanceState(@Param(value = "savedInstanceState") Bundle savedInstanceState);

    /**
     * SEND 113 takes no arguments and returns void. Whatever it loads, no result comes back to the
     * caller through this method.
     */
    @Method(id = 113, type = MethodType.SEND)
    void loadBottomThemeData();

    /**
     * 底部Tab切换tab切换时的打点
     *
     * @param rpage
     * @param lastPageType
     */
    @Method(id = 114, type = MethodType.SEND)
    void naviTabSwitchPingback(@Param(value = "navigationRpage") String rpage,
                               @Param(value = "navigationPageType") String lastPageType);

    /**
     * 底部Tab点击时的打点
     *
     * @param rpage
     * @param currPageType
     */
    @Method(id = 115, type = MethodType.SEND)
    void naviTabClickPingback(@Param(value = "navigationRpage") String rpage,
                              @Param(value = "navigationPageType") String currPageType);

    /**
     * 底部Tab双击时的打点
     *
     * @param rpage
     * @param currPageType
     */
    @Method(id = 116, type = MethodType.SEND)
    void naviTabDoubleClickPingback(@Param(value = "navigationRpage") String rpage,
                                    @Param(value = "navigationPageType") String currPageType);

    /**
     * 显示迁移到导航组件的来源标识
     *
     * @param myDownloadReddot
     * @param reddot
     */
    @Method(id = 117, type = MethodType.SEND)
    void notifyReddot(@Param(value = "myDownloadReddot") String myDownloadReddot,
                      @Param(value = "b") boolean reddot);

    /**
     * 显示底部Tab是否有红点
     */
    @Method(id = 118, type = MethodType.GET)
    boolean isShowMyRedDot();

    /**
     * 显示or隐藏发现的红点
     *
     * @param reddot
     */
    @Method(id = 119, type = MethodType.SEND)
    void notifyFindNaviTab(@Param(value = "b") boolean reddot);

    /**
     * 通知泡泡tab小红点
     * @param reddot
     * @param msgCount 数量
     */
    @Method(id = 120, type = MethodType.SEND)
    void notifyPaoPaoNaviTab(@Param(value = "sMsgReddotFlag") boolean reddot, @Param(value = "sMsgCount") int msgCount);

    /**
     * 显示or隐藏我的红点
     *
     * @param show
     */
    @Method(id = 121, type = MethodType.SEND)
    void notifyMyNaviTab(@Param(value = "b") boolean show);

    /**
     * Tab2是否是热度的，否则是置顶的，由服务端下发的标识
     *
     * @return
     */
    @Method(id = 122, type = MethodType.GET)
    boolean tab2IsHot();

    /**
     * Returns a primitive boolean, so unlike boxed results it can never be null. It is a separate
     * query with its own id from tab2IsHot (122), even though both take no arguments.
     */
    @Method(id = 123, type = MethodType.GET)
    boolean tab2IsService();

    @Method(id = 124, type = MethodType.SEND)
    void refreshPagePingback();

    /**
     * 获取底部导航栏配置工厂
     */
    @Method(id = 125, type = MethodType.GET)
    INavigationConfigFactory getNavigationConfigFactory();

    /**
     * 设置导航参数参数注入
     */
    @Method(id = 126, type = MethodType.SEND)
    void setNavigationParamInjector(@Param("event") INavigationParamInjector injector);

    /**
     * 获取导航View
     */
    @Method(id = 126, type = MethodType.GET)
    View getNavigationButton(@Param("navigationPageType") String navigationPageType);

}
