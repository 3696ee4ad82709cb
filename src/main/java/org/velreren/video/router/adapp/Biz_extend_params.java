/*
 * Mutable record of string attributes describing an app to download or promote, plus placement and
 * source markers. Every value, including numbers and yes/no style values, is held as a String, so
 * readers must parse them. Fields are public and also reachable through getter/setter pairs that
 * read and write them directly with no checks, so both routes see the same state.
 */
package org.velreren.video.router.adapp;

import android.support.annotation.Keep;

@Keep
public class Biz_extend_params {
    public String qipu_id;
    public String appName;
    public String appDownloadUrl;
    public String appImgaeUrl;
    public String appPackageName;
    public String appVersionName;
    /**
     * Kept as text like the rest; convert before comparing versions, because string order puts
     * "10" before "9".
     */
    public String appVersionCode;
    public String appType;
    public String md5;
    public String recomType;
    public String tunnelData;
    /**
     * isDownload, installValue and silentDownload are neither validated nor defaulted here, so
     * each stays null until a caller sets it.
     */
    public String isDownload;
    public String installValue;
    public String silentDownload;
    /**
     * The only field with a non-null value other than "": a new object reports "1" until a caller
     * overwrites it, and the setter accepts null.
     */
    public String showExtensionApp = "1";
    public String in_page; //投放位置
    public String in_content; //列表中的位置
    public String in_block; //栏位
    /**
     * Starts as the empty string rather than null, so getDownloadMgrSource on a fresh object
     * returns "".
     */
    public String downloadMgrSource = "";

    /**
     * These snake_case fields keep the underscore in their accessors too (getAd_internal), so
     * renaming one means renaming its getter and setter as well.
     */
    public String ad_internal;
    public String on_shelf;

    public String getQipu_id() {
        return qipu_id;
    }

    public void setQipu_id(String qipu_id) {
        this.qipu_id = qipu_id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppImgaeUrl() {
        return appImgaeUrl;
    }

    public void setAppImgaeUrl(String appImgaeUrl) {
        this.appImgaeUrl = appImgaeUrl;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getTunnelData() {
        return tunnelData;
    }

    public void setTunnelData(String tunnelData) {
        this.tunnelData = tunnelData;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getInstallValue() {
        return installValue;
    }

    public void setInstallValue(String installValue) {
        this.installValue = installValue;
    }

    public String getSilentDownload() {
        return silentDownload;
    }

    public void setSilentDownload(String silentDownload) {
        this.silentDownload = silentDownload;
    }

    public String getShowExtensionApp() {
        return showExtensionApp;
    }

    public void setShowExtensionApp(String showExtensionApp) {
        this.showExtensionApp = showExtensionApp;
    }

    public String getIn_page() {
        return in_page;
    }

    public void setIn_page(String in_page) {
        this.in_page = in_page;
    }

    public String getIn_content() {
        return in_content;
    }

    public void setIn_content(String in_content) {
        this.in_content = in_content;
    }

    public String getIn_block() {
        return in_block;
    }

    public void setIn_block(String in_block) {
        this.in_block = in_block;
    }

    public String getDownloadMgrSource() {
        return downloadMgrSource;
    }

    public void setDownloadMgrSource(String downloadMgrSource) {
        this.downloadMgrSource = downloadMgrSource;
    }

    public String getAd_internal() {
        return ad_internal;
    }

    public void setAd_internal(String ad_internal) {
        this.ad_internal = ad_internal;
    }

    public String getOn_shelf() {
        return on_shelf;
    }

    public void setOn_shelf(String on_shelf) {
        this.on_shelf = on_shelf;
    }
}
