/*
 * Carries the fields of one ad record as a mutable bean: code that fills it calls the setters, and
 * display code reads the values back through the getters. Every accessor reads or writes exactly
 * one field, with no validation, conversion or copying, so a null or empty value that was stored
 * is the value returned. No field depends on another, and no call order is required; unset fields
 * keep their Java defaults. There is no synchronization, so an instance written on one thread and
 * read on another needs outside coordination.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 前贴广告
 */

public class PreAD {
    /**
     * slotType and adType are stored as given with no range check, and both read 0 until set.
     */
    private int slotType;
    private String appQipuId;
    /**
     * Starts false and changes only through setIsAdPlayError; the getter drops the "Is" prefix and
     * is named isAdPlayError.
     */
    private boolean isAdPlayError;
    private String adUrl;
    private String packageName;
    /**
     * Each of these four URL strings is independent and stays null until its setter runs; the
     * accessors are getbUrl, getcUrl, getgUrl and getjUrl.
     */
    private String bUrl;
    private String cUrl;
    private String gUrl;
    private String jUrl;
    private String tips;
    private int adType;
    private String vipShortTitle;
    private String vipTitle;
    /**
     * The push strings and the needPusjToMobile flag are stored separately; nothing here makes the
     * flag depend on the push strings being present.
     */
    private String pushTitle;
    private String pushTipPosition;
    private String pushImageUrl;
    private boolean needPusjToMobile;
    private String appName;
    private String appleId;
    private String appIcon;
    /**
     * Set to 0 explicitly, which matches the int default, so an unset record reads interactive
     * style 0.
     */
    private int interactiveStyle = 0;
    private String buttonTitle;
    /**
     * Starts as an empty string, unlike the other strings here, so getPlaySource returns "" rather
     * than null until a caller passes null to setPlaySource.
     */
    private String playSource = "";
    private String detailPage;
    private String deeplink;
    private String appDescription;
    private String background;
    /**
     * Reads false until setEnableSound(true) is called.
     */
    private boolean enableSound;

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppleId() {
        return appleId;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isNeedPusjToMobile() {
        return needPusjToMobile;
    }

    public void setNeedPusjToMobile(boolean needPusjToMobile) {
        this.needPusjToMobile = needPusjToMobile;
    }

    public String getPushImageUrl() {
        return pushImageUrl;
    }

    public void setPushImageUrl(String pushImageUrl) {
        this.pushImageUrl = pushImageUrl;
    }

    public String getPushTipPosition() {
        return pushTipPosition;
    }

    public void setPushTipPosition(String pushTipPosition) {
        this.pushTipPosition = pushTipPosition;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getVipShortTitle() {
        return vipShortTitle;
    }

    public void setVipShortTitle(String vipShortTitle) {
        this.vipShortTitle = vipShortTitle;
    }


    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }


    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public String getAppQipuId() {
        return appQipuId;
    }

    public void setAppQipuId(String appQipuId) {
        this.appQipuId = appQipuId;
    }

    public boolean isAdPlayError() {
        return isAdPlayError;
    }

    public void setIsAdPlayError(boolean isAdPlayError) {
        this.isAdPlayError = isAdPlayError;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getbUrl() {
        return bUrl;
    }

    public void setbUrl(String bUrl) {
        this.bUrl = bUrl;
    }

    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public String getgUrl() {
        return gUrl;
    }

    public void setgUrl(String gUrl) {
        this.gUrl = gUrl;
    }

    public String getjUrl() {
        return jUrl;
    }

    public void setjUrl(String jUrl) {
        this.jUrl = jUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public int getInteractiveStyle() {
        return interactiveStyle;
    }

    public void setInteractiveStyle(int interactiveStyle) {
        this.interactiveStyle = interactiveStyle;
    }

    public String getPlaySource() {
        return playSource;
    }

    /**
     * Passing null replaces the empty-string default, after which getPlaySource returns null.
     */
    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isEnableSound() {
        return enableSound;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }
}
