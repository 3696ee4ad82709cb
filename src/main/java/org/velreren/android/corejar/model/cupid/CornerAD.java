/*
 * Mutable holder for a corner ad: its placement, image url, pixel size, web view scale factors,
 * the app it promotes, and flags for whether it has been fetched and finished. All access goes
 * through plain getters and setters with no validation. toString reports the placement, image,
 * size, scales, flags and error code, but leaves out the app name, icon and badge flag.
 */
package org.velreren.android.corejar.model.cupid;

public class CornerAD {
    private String ad_app_qipu_id;
    private String appIcon;
    private String appName;
    /**
     * Starts at -1 rather than 0 and keeps that value until setErrcode is called, so a fresh
     * object differs from one whose code was set to 0.
     */
    private int errcode = -1;
    private int height;
    private String imgUrl;
    private boolean isFinish;
    private boolean isGet;
    /**
     * The badge flag defaults to true, unlike the other booleans here.
     */
    private boolean needAdBadge = true;
    private String position;
    /**
     * Both scale factors are doubles that stay 0.0 until set.
     */
    private double webViewHeightScale;
    private double webViewWidthScale;
    private int width;

    /**
     * Wraps string fields in single quotes, so a null string appears as 'null'.
     */
    public String toString() {
        return "CornerAD{position='" + this.position + '\'' + ", imgUrl='" + this.imgUrl + '\'' + ", height=" + this.height + ", width=" + this.width + ", webViewHeightScale=" + this.webViewHeightScale + ", webViewWidthScale=" + this.webViewWidthScale + ", isFinish=" + this.isFinish + ", ad_app_qipu_id='" + this.ad_app_qipu_id + '\'' + ", errcode=" + this.errcode + ", isGet=" + this.isGet + '}';
    }

    public boolean isGet() {
        return this.isGet;
    }

    public void setGet(boolean isGet) {
        this.isGet = isGet;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFinish() {
        return this.isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public int getErrcode() {
        return this.errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getAd_app_qipu_id() {
        return this.ad_app_qipu_id;
    }

    public void setAd_app_qipu_id(String ad_app_qipu_id) {
        this.ad_app_qipu_id = ad_app_qipu_id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public double getWebViewHeightScale() {
        return this.webViewHeightScale;
    }

    public void setWebViewHeightScale(double webViewHeightScale) {
        this.webViewHeightScale = webViewHeightScale;
    }

    public double getWebViewWidthScale() {
        return this.webViewWidthScale;
    }

    public void setWebViewWidthScale(double webViewWidthScale) {
        this.webViewWidthScale = webViewWidthScale;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getAppIcon() {
        return this.appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isNeedAdBadge() {
        return this.needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }
}
