/*
 * Carries the data for one overlay ad: summary app icon and name, creative URL, position and
 * maximum size as scale factors, creative pixel size, and flags for closing, the ad badge and the
 * exit stage. It is a mutable bean filled through setters. isShowHalf derives the half-screen case
 * from showStatus, and toString prints the layout fields for logging.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * 角标类型数据
 */
public class CommonOverlay {
    /**
     * appIcon, appName and creativeUrl start as null, unlike playSource and deeplink, which start
     * as empty strings.
     */
    private String appIcon; //摘要应用图标
    private String appName; //摘要应用名称
    private String creativeUrl;
    /**
     * Position and size limits are doubles, unlike the integer pixel width and height below, and
     * stay 0.0 until set.
     */
    private double xScale;  //X轴坐标
    private double yScale;  //Y轴坐标
    private double maxWidthScale;   //最大宽度缩放比例
    private double maxHeightScale;  //最大高度缩放比例
    private int width;  //创意图像的宽度
    private int height; //创意图像的高度
    private boolean isCloseable; //是否允许关闭
    private boolean needAdBadge = true; //是否需要显示广告标识
    /**
     * Set through setFinish once the overlay enters its exit stage; false until then.
     */
    private boolean isFinish;   //用于标记是否进入退场阶段
    private String showStatus = "full"; //全屏|半屏, 默认全屏
    private String playSource = "";
    private String deeplink = "";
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

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isCloseable() {
        return isCloseable;
    }

    public void setCloseable(boolean closeable) {
        isCloseable = closeable;
    }

    public double getMaxHeightScale() {
        return maxHeightScale;
    }

    public void setMaxHeightScale(double maxHeightScale) {
        this.maxHeightScale = maxHeightScale;
    }

    public double getMaxWidthScale() {
        return maxWidthScale;
    }

    public void setMaxWidthScale(double maxWidthScale) {
        this.maxWidthScale = maxWidthScale;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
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

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public String getShowStatus() {
        return showStatus;
    }

    /**
     * Compares against "half" with no null or empty check, so showStatus must be non-null here; it
     * starts as "full", but after setShowStatus(null) this call throws NullPointerException.
     */
    public boolean isShowHalf(){
        return getShowStatus().equals("half");
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
    /**
     * Lists only the app, creative and layout fields plus isCloseable; the badge, finish, show
     * status, play source and deeplink are not part of the text.
     */
    @Override
    public String toString() {
        return "appName: " + appName + ", appIcon: " + appIcon + ", creativeUrl: " + creativeUrl
                + ", xScale: " + xScale + ", yScale: " + yScale + ", maxWidthScale: " + maxWidthScale
                + ", maxHeightScale: " + maxHeightScale + ", width: " + width + ", height: "
                + height + ", isCloseable: " + isCloseable;
    }
}
