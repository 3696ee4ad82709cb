/*
 * Keeps server-controlled switches in one shared instance reached through getInstance. Most
 * members store and return a value set by a caller. isNeedShowWatermark instead reads
 * PlayerStrategy's third-partner flag, and isNeedInterceptToQiyiPlay combines a stored flag with
 * an installation check cached in checkHasInstalledIQiyiApp. setNeedInterceptToQiyiPlay(true) must
 * be called before that check can return true.
 */
package org.velreren.android.corejar.strategy;

import android.content.Context;

import org.velreren.context.utils.ApkInfoUtil;

public class ServerControlStrategy {

    private ServerControlStrategy() {

    }

    /**
     * Created when the holder class is first used; getInstance rebuilds it only if the holder
     * field has been set to null.
     */
    private static class SingleHolder {
        static ServerControlStrategy instance = new ServerControlStrategy();
    }

    public static ServerControlStrategy getInstance() {
        if (SingleHolder.instance == null) {
            SingleHolder.instance = new ServerControlStrategy();
        }
        return SingleHolder.instance;
    }
    
    /**
     * 是否开启新手引导
     */
    public static final boolean IS_OPEN_GUIDANCE = true;
    
    /**
     * Delegates to PlayerStrategy.getInstance().isThirdPartner(), so the answer changes whenever
     * that other singleton's flag is set.
     */
    public boolean isNeedShowWatermark() {
        return PlayerStrategy.getInstance().isThirdPartner();
    }
    
    private boolean isWatermarkClickable = false; //水印是否可点击
    public boolean isWatermarkClickable() {
        return isWatermarkClickable;
    }
    public void setWatermarkClickable(boolean isclick) {
        isWatermarkClickable = isclick;
    }
    
    private boolean isNeedInterceptToQiyiPlay = false; //是否需要拦截并跳转主应用播放
    private int checkHasInstalledIQiyiApp = 0; //是否已安装主应用. 0: not checked yet. 1:checked, yes. -1:checked, no.

    /**
     * 判断是否需要拦截
     * @return true:需要拦截且主应用已安装
     */
    public boolean isNeedInterceptToQiyiPlay(Context context) {
        // With the flag on and a non-null context, every call reruns the installation check and
        // overwrites the cache with 1 or -1. With a null context, the last cached value is used,
        // which is 0 before any check. Examples: flag true, context null and never checked gives
        // 0, so false; flag false gives false with no check at all.
        if (isNeedInterceptToQiyiPlay && context != null) {
            checkHasInstalledIQiyiApp = ApkInfoUtil.hasQiyiAppInstalled(context) ? 1 : -1;
        }
        return isNeedInterceptToQiyiPlay && 1 == checkHasInstalledIQiyiApp;
    }

    /**
     * 设置是否需要拦截
     */
    public void setNeedInterceptToQiyiPlay(boolean isCloseIQiyiOperate) {
        // Turning the flag off does not reset checkHasInstalledIQiyiApp, but the getter still
        // returns false because it requires the flag.
        this.isNeedInterceptToQiyiPlay = isCloseIQiyiOperate;
        
    }

    private boolean isNeedSilenceDownloadQiyiApp = false;
    /**
     *
     * @return 是否需要静默拉取
     */
    public boolean isNeedSilenceDownloadQiyiApp() {
        return isNeedSilenceDownloadQiyiApp;
    }

    /**
     * 设置是否需要静默拉取
     * @param isCloseIQiyiOperate
     */
    public void setNeedSilenceDownloadQiyiApp(boolean isCloseIQiyiOperate) {
        this.isNeedSilenceDownloadQiyiApp = isCloseIQiyiOperate;
    }
    
    private boolean isNeedCreateShortcutOnDesktop = false;
    /**
     * 判断是否需要创建快捷方式
     */
    public boolean isNeedCreateShortcutOnDesktop() {
        return isNeedCreateShortcutOnDesktop;
    }
    /**
     * 设置是否需要创建快捷方式
     * @param isNeedCreateShortcutOnDesktop
     */
    public void setNeedCreateShortcutOnDesktop(boolean isNeedCreateShortcutOnDesktop) {
        this.isNeedCreateShortcutOnDesktop = isNeedCreateShortcutOnDesktop;
    }
    private String qiyiApkDownloadUrl = null; //引导用户下载主应用的链接.
    /**
     * 获取引导用户下载的链接
     */
    public String getQiyiApkDownloadUrl() {
        return qiyiApkDownloadUrl;
    }
    /**
     * 设置引导用户下载的链接
     */
    public void setQiyiApkDownloadUrl(String qiyiApkDownloadUrl) {
        this.qiyiApkDownloadUrl = qiyiApkDownloadUrl;
    }
    private String upgradesSelfUrl = null; // 自升级的链接.
    private String upgradesSelfInfo = null; //自升级的提示信息.
    /**
     * Starts at 0 and is stored and returned as given; nothing here compares it against the
     * running app's version.
     */
    private int upgradesVersionCode = 0; //升级的版本号.
    /**
     * 获取自升级的链接.
     */
    public String getUpgradesSelfUrl() {
        return upgradesSelfUrl;
    }
    /**
     * 设置自升级的链接.
     */
    public void setUpgradesSelfUrl(String upgradesSelfUrl) {
        this.upgradesSelfUrl = upgradesSelfUrl;
    }
    /**
     * 获取升级时的提示信息
     */
    public String getUpgradesSelfInfo() {
        return upgradesSelfInfo;
    }
    /**
     * 设置升级时的提示信息
     * @param desc 升级文案
     */
    public void setUpgradesSelfInfo(String desc) {
        this.upgradesSelfInfo = desc;
    }
    /**
     * 获取升级的版本号
     */
    public int getUpgradesVersionCode() {
        return upgradesVersionCode;
    }
    /**
     * 设置升级的版本号
     */
    public void setUpgradesVersionCode(int versionCode) {
        this.upgradesVersionCode = versionCode;
    }
}
