/*
 * Mutable holder for a cached banner ad's url, play source and badge flag; url and playSource
 * start empty, and the badge is on by default.
 */
package org.velreren.android.corejar.model.cupid;

public class BannerCacheAD {
    private String url = "";
    private boolean needAdBadge = true;
    private String playSource = "";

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
}
