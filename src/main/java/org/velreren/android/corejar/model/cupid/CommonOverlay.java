/*
 * Mutable holder describing an overlay ad: its creative url, app name and icon, pixel size, x/y
 * and maximum width/height scale factors, closeability, finished state, badge flag, play source
 * and display status. Every field is read and written only through its own getter and setter, with
 * no checks or derived values, so callers own the meaning of the numbers. The badge starts on, the
 * status as "full" and the play source empty. Other numeric fields start at 0, booleans at false
 * and the remaining strings at null.
 */
package org.velreren.android.corejar.model.cupid;

public class CommonOverlay {
    private String appIcon;
    private String appName;
    private String creativeUrl;
    private int height;
    private boolean isCloseable;
    private boolean isFinish;
    private double maxHeightScale;
    private double maxWidthScale;
    private boolean needAdBadge = true;
    private String showStatus = "full";
    private int width;
    private double xScale;
    private double yScale;
    private String playSource = "";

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

    public String getCreativeUrl() {
        return this.creativeUrl;
    }

    public void setCreativeUrl(String creativeUrl) {
        this.creativeUrl = creativeUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isCloseable() {
        return this.isCloseable;
    }

    public void setCloseable(boolean isCloseable) {
        this.isCloseable = isCloseable;
    }

    public double getMaxHeightScale() {
        return this.maxHeightScale;
    }

    public void setMaxHeightScale(double maxHeightScale) {
        this.maxHeightScale = maxHeightScale;
    }

    public double getMaxWidthScale() {
        return this.maxWidthScale;
    }

    public void setMaxWidthScale(double maxWidthScale) {
        this.maxWidthScale = maxWidthScale;
    }

    public boolean isNeedAdBadge() {
        return this.needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public double getxScale() {
        return this.xScale;
    }

    public void setxScale(double xScale) {
        this.xScale = xScale;
    }

    public double getyScale() {
        return this.yScale;
    }

    public void setyScale(double yScale) {
        this.yScale = yScale;
    }

    public boolean isFinish() {
        return this.isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public String getShowStatus() {
        return this.showStatus;
    }

    /**
     * Calls equals on the stored status, so it requires a non-null status. The case-sensitive
     * match means only "half" yields true, and the default "full" yields false.
     */
    public boolean isShowHalf() {
        if (getShowStatus().equals("half")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any string, including null; isShowHalf is the method that reads the value.
     */
    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getPlaySource() {
        return this.playSource;
    }

    public void setPlaySource(String source) {
        this.playSource = source;
    }
}
