package com.velreren.android.ticket.view.smartrefreshlayout;

/**
 * 下拉刷新开始的监听
 */
public interface OnHeaderStartedListener {
    /**
     * Called each time the header is shown while it is dragged.
     */
    void onStarted();
}
