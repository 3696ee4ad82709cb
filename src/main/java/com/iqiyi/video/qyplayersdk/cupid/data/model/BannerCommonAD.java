/*
 * Holds the display settings of one banner ad as a mutable bean: creative and click addresses, the
 * app name, whether an ad badge shows, the play source, and a show status that isShowHalf reads; a
 * flag records whether the app-download ping has already been sent.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import android.text.TextUtils;

/**
 * 关联模型,值对象
 */
public class BannerCommonAD {
    private String url = "";
    private boolean needAdBadge = true;
    private String playSource = "";
    /**
     * Defaults to "full"; only the exact value "half" makes isShowHalf true.
     */
    private String showStatus = "full";
    private String clickUrl = "";//点击地址
    private boolean downloadPingbackSended = false;//App下载打点是否已经发送
    private String appName = "";//广告app名称

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Reads through the getter, and a null or empty status gives false before equals is reached;
     * the match is case-sensitive, so "Half" also gives false.
     */
    public boolean isShowHalf() {
        String showStatus = getShowStatus();
        return !TextUtils.isEmpty(showStatus) && showStatus.equals("half");
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public boolean isDownloadPingbackSended() {
        return downloadPingbackSended;
    }

    public void setDownloadPingbackSended(boolean downloadPingbackSended) {
        this.downloadPingbackSended = downloadPingbackSended;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String name) {
        this.appName = name;
    }
}
