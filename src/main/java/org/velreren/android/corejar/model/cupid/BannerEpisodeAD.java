/*
 * Mutable holder for an episode banner ad's image url, click url, play source, badge flag and
 * display status. The status starts as "full", and only the exact string "half" makes isShowHalf
 * report a half-size display.
 */
package org.velreren.android.corejar.model.cupid;

import android.text.TextUtils;

public class BannerEpisodeAD {
    private String url ="";
    private boolean needAdBadge = true;
    private String playSource = "";
    private String showStatus = "full";
    private String clickUrl = "";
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

    /**
     * Returns false for a null or empty status, and the match is case-sensitive, so "HALF" also
     * gives false.
     */
    public boolean isShowHalf() {
        String showStatus = getShowStatus();
        if (TextUtils.isEmpty(showStatus) || !showStatus.equals("half")) {
            return false;
        } else {
            return true;
        }
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
