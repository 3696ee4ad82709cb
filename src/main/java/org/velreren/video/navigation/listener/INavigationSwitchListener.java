package org.velreren.video.navigation.listener;

/**
 * 导航切换监听器
 */
public interface INavigationSwitchListener {
    /**
     * 某一页面切换到另一页面
     * @param page 切换到的页面
     */
    public void onPageChanged(INavigationPage page);
}
