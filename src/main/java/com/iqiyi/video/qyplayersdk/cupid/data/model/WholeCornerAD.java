/*
 * Carries one whole-corner ad's creative as a plain bean, set and read through accessors with no
 * checks on any value. The one derived value is isShowHalf, which reads the otherwise write-only
 * showStatus. Every other getter returns its field unchanged, so the defaults are null, 0, 0.0 or
 * false until set.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a whole-corner ad: its picture, size and place as screen fractions, the app it promotes, and whether it shows in half ("half") or in full.
 */
public class WholeCornerAD {
    private String creativeUrl;
    private boolean closeable;
    private int height;
    private int width;
    private String appIcon;
    private String appName;
    private String deeplink;
    private String showStatus;
    /**
     * The position and maximum-size fractions are plain doubles with no range check; a value
     * outside 0 to 1 passes through as is.
     */
    private double xScale;
    private double yScale;
    private double maxWidthScale;
    private double maxHeightScale;
    private boolean needAdBadge;

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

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

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public double getxScale() {
        return xScale;
    }

    public void setxScale(double xScale) {
        this.xScale = xScale;
    }

    public double getyScale() {
        return yScale;
    }

    public void setyScale(double yScale) {
        this.yScale = yScale;
    }

    public double getMaxWidthScale() {
        return maxWidthScale;
    }

    public void setMaxWidthScale(double maxWidthScale) {
        this.maxWidthScale = maxWidthScale;
    }

    public double getMaxHeightScale() {
        return maxHeightScale;
    }

    public void setMaxHeightScale(double maxHeightScale) {
        this.maxHeightScale = maxHeightScale;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    /**
     * True only for the exact, case-sensitive text "half"; null, an empty string, "Half" or any
     * other value gives false, so the ad shows in full. Calling equals on the literal keeps a null
     * showStatus from throwing.
     */
    public boolean isShowHalf() {
        return "half".equals(showStatus);
    }
}
