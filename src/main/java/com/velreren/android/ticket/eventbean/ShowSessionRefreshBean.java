/*
 * Has the same shape as the detail refresh message: a refresh flag that defaults to true plus an
 * empty reason, here under the spelling isRefrsh.
 */
package com.velreren.android.ticket.eventbean;

public class ShowSessionRefreshBean {
    //默认为刷新数据，在选中场次时，此bean值有不刷新的页面
    private boolean isRefrsh = true;
    private String refreshReason = "";

    public boolean isRefrsh() {
        return isRefrsh;
    }

    public void setRefrsh(boolean refrsh) {
        isRefrsh = refrsh;
    }

    public String getRefreshReason() {
        return refreshReason;
    }

    public void setRefreshReason(String refreshReason) {
        this.refreshReason = refreshReason;
    }
}
