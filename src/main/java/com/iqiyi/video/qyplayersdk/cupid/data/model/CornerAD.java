/*
 * Describes one corner ad: its position, image URL, pixel size, and the share of the half-screen
 * player taken by its web view, plus app summary data and a badge flag. The errcode, isGet and
 * isFinish fields hold request and lifecycle status. Callers set them through setters; nothing in
 * the class changes them itself.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 角标信息
 */
public class CornerAD {
    private String position;//角标位置信息左上角、左下角、右上角、右下角、关闭按钮
    private String imgUrl;//角标图片url
    /**
     * Starts at -1 rather than 0, so a default instance can be told apart from one given code 0.
     */
    private int errcode = -1;
    private boolean isGet;
    private int height;//角标高度，单位px
    private int width;  //角标宽度，单位px
    private boolean isFinish;
    /**
     * Stored as fractions of the player size, for example 0.5 for a web view half the player's
     * width; both stay 0.0 if never set.
     */
    private double webViewWidthScale;//角标半屏下webView在半屏播放器宽度的占比
    private double webViewHeightScale;//角标半屏下webView在半屏播放器高度的占比
    private String appQipuId;//角标QiPuId
    private String appIcon; //摘要图标
    private String appName; //摘要应用名称
    /**
     * True by default, so the badge flag is on unless a caller turns it off.
     */
    private boolean needAdBadge = true; //是否需要显示广告标识

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getAppQipuId() {
        return appQipuId;
    }

    public void setAppQipuId(String appQipuId) {
        this.appQipuId = appQipuId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public double getWebViewHeightScale() {
        return webViewHeightScale;
    }

    public void setWebViewHeightScale(double webViewHeightScale) {
        this.webViewHeightScale = webViewHeightScale;
    }

    public double getWebViewWidthScale() {
        return webViewWidthScale;
    }

    public void setWebViewWidthScale(double webViewWidthScale) {
        this.webViewWidthScale = webViewWidthScale;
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

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    /**
     * Prints the position, image, size, web view scale, status and id fields for logs; the app
     * icon, app name and badge flag are not included.
     */
    @Override
    public String toString() {
        return "CornerAD{" +
                "position='" + position + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", webViewHeightScale=" + webViewHeightScale +
                ", webViewWidthScale=" + webViewWidthScale +
                ", isFinish=" + isFinish +
                ", appQipuId='" + appQipuId + '\'' +
                ", errcode=" + errcode +
                ", isGet=" + isGet +
                "}";
    }
}
