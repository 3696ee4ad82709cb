/*
 * Carries a refresh flag that starts true and a reason string that starts empty; a sender clears
 * the flag to ask for no reload.
 */
package com.velreren.android.ticket.eventbean;

public class ShowDetailRefreshBean {
    //默认为刷新数据，在选中场次时，此bean值有不刷新的页面
    private boolean isReFresh = true;
    private String refreshReason = "";

    public boolean isReFresh() {
        return isReFresh;
    }

    public void setReFresh(boolean reFresh) {
        isReFresh = reFresh;
    }

    public String getRefreshReason() {
        return refreshReason;
    }

    public void setRefreshReason(String refreshReason) {
        this.refreshReason = refreshReason;
    }
}
