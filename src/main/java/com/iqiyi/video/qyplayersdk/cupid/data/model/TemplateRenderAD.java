/*
 * Holds the fields of a template-rendered ad as a mutable bean, filled through setters and read
 * through getters. Apart from plain storage, the only logic is isShowHalf, which derives a display
 * mode from showStatus. Most strings start null, while showStatus starts as "full" and playSource
 * as "", so those two read non-null until set otherwise. Every stored value is returned unchanged,
 * with no validation.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import android.text.TextUtils;

/**
 * 模板渲染广告数据.
 */

public class TemplateRenderAD {

    private String addition;

    private String buttonStyle;
    private String buttonTitle;
    private String category;
    private String checkFrom;
    private String icon;
    private String promotion;
    private String qipuid;
    private String streamline;
    private String title;
    /**
     * Only the exact, case-sensitive string "half" makes isShowHalf true; the default "full" and
     * any other value, including null, make it false.
     */
    private String showStatus = "full";
    private String appIcon;
    private String appName;
    private String detailPage;
    /**
     * Empty string by default, so getPlaySource returns "" rather than null on a fresh instance.
     */
    private String playSource = "";
    private String tvid;
    private String appleId;
    private boolean autoOpenLandingPage;

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCheckFrom() {
        return checkFrom;
    }

    public void setCheckFrom(String checkFrom) {
        this.checkFrom = checkFrom;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getQipuid() {
        return qipuid;
    }

    public void setQipuid(String qipuid) {
        this.qipuid = qipuid;
    }

    public String getStreamline() {
        return streamline;
    }

    public void setStreamline(String streamline) {
        this.streamline = streamline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public String getShowStatus() {
        return showStatus;
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal, so a null status
     * never throws here and yields false. For example, setShowStatus("Half") also yields false,
     * because the comparison is case-sensitive.
     */
    public boolean isShowHalf() {
        return TextUtils.equals(getShowStatus(), "half");
    }

    /**
     * The value is not checked, so any string, or null, is stored and later compared by
     * isShowHalf.
     */
    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getAppleId() {
        return appleId;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }

    public void setAutoOpenLandingPage(boolean autoOpenLandingPage) {
        this.autoOpenLandingPage = autoOpenLandingPage;
    }
}
