/*
 * Mutable holder for one ad record whose strings all start as "" and whose needAdBadge flag starts
 * true, so a fresh instance returns non-null strings and a badge flag of true before any setter
 * runs; the setters store whatever they get, including null.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

public class RateAD {

    private String url = "";
    /**
     * Defaults to true, the opposite of a plain boolean default; call setNeedAdBadge(false) to
     * clear it.
     */
    private boolean needAdBadge = true;
    private String switchingTip = "";
    private String switchedTip = "";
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

    public String getSwitchedTip() {
        return switchedTip;
    }

    public void setSwitchedTip(String switchedTip) {
        this.switchedTip = switchedTip;
    }

    public String getSwitchingTip() {
        return switchingTip;
    }

    public void setSwitchingTip(String switchingTip) {
        this.switchingTip = switchingTip;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }
}
