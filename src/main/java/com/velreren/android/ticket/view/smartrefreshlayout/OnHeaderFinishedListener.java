package com.velreren.android.ticket.view.smartrefreshlayout;

/**
 * 设置下拉隐藏结束后的监听
 */
public interface OnHeaderFinishedListener {

    /**
     * 下拉刷新，收回的监听
     */
    void onFinished();
}
