package com.iqiyi.video.qyplayersdk.cupid.status;

/**
 * Which ad the player shows now: a pre- or mid-roll, an MRAID ad.
 */
public class AdStatManager {

    private boolean mShowPreOrMidAd;
    private boolean mShowMraid;

    public boolean isShowPreOrMidAd() {
        return mShowPreOrMidAd;
    }

    public void setShowPreOrMidAd(boolean showPreOrMidAd) {
        mShowPreOrMidAd = showPreOrMidAd;
    }

    public boolean isShowMraid() {
        return mShowMraid;
    }

    public void setShowMraid(boolean showMraid) {
        mShowMraid = showMraid;
    }
}
