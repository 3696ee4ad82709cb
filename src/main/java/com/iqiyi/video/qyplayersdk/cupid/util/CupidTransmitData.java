package com.iqiyi.video.qyplayersdk.cupid.util;

/**
 * Carries display and download details for an ad landing page. WebviewTool reads title, app name,
 * share flag, play source, ad tunnel, APK URL, icon URL and order item type from it and copies
 * them into a bundle. deliverType and isShowHalf are stored here but are not read by WebviewTool.
 * The object is a plain mutable holder with no validation; unset strings stay null and unset ints
 * stay 0.
 */
public class CupidTransmitData {

    private int deliverType;
    private String playSource;
    private String adTunnel;
    private String url;
    private boolean isShowHalf;

    // 下载app信息
    private String appName;
    /**
     * Defaults to true, so the webview bundle carries show_share=true unless a caller turns it
     * off.
     */
    private boolean showShare = true;
    private String apkDownloadUrl;
    private String appIconUrl;

    private String title;

    /**
     * Public as well as exposed through getters and setters, so it can be written either way.
     */
    public int orderItemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getAdTunnel() {
        return adTunnel;
    }

    public void setAdTunnel(String adTunnel) {
        this.adTunnel = adTunnel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowHalf() {
        return isShowHalf;
    }

    public void setShowHalf(boolean isShowHalf) {
        this.isShowHalf = isShowHalf;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public int getOrderItemType() {
        return orderItemType;
    }

    public void setOrderItemType(int orderItemType) {
        this.orderItemType = orderItemType;
    }

}
