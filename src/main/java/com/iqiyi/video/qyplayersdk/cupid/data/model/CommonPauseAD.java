/*
 * Carries one pause ad's creative as CommonPauseADParser reads it: each field is set from the JSON
 * key of the same name, and the getters hand the values on unchanged. Nothing is checked, so a
 * missing key leaves an empty string, 0 or false, as org.json's opt methods give.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a pause ad: its picture, size (pixels and screen fractions), render type and the app it promotes.
 */
public class CommonPauseAD {
    private String url;
    private int width;
    private int height;
    /**
     * These two scales are filled with optDouble, so when a key is absent they hold NaN rather
     * than 0, and any arithmetic on them then yields NaN.
     */
    private double widthScale;
    private double heightScale;
    /**
     * Stored as the raw integer from the JSON, or 0 when absent; this class gives the values no
     * meaning.
     */
    private int renderType;
    private String appIcon;
    private String appName;
    private String deeplink;
    private boolean needAdBadge;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    public double getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(double heightScale) {
        this.heightScale = heightScale;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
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

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }
}
