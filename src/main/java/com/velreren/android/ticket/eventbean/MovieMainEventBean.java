/*
 * Bundles three independent flags: refresh, scroll to first and app bar scroll to first. All are
 * false by default, so a sender sets only the actions it wants.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 首页刷新总bean，刷新影讯、近期影片数据，发送此bean
 */
public class MovieMainEventBean {
    boolean refresh = false;
    boolean scrollToFirst = false;
    /**
     * This is kept apart from scrollToFirst, so either scroll can be requested without the other.
     */
    boolean appBarScrollToFirst = false;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isScrollToFirst() {
        return scrollToFirst;
    }

    public void setScrollToFirst(boolean scrollToFirst) {
        this.scrollToFirst = scrollToFirst;
    }

    public boolean isAppBarScrollToFirst() {
        return appBarScrollToFirst;
    }

    public void setAppBarScrollToFirst(boolean appBarScrollToFirst) {
        this.appBarScrollToFirst = appBarScrollToFirst;
    }
}
