/*
 * Carries one boolean, false by default, that tells how the comments view was entered.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 点击全部评论bean
 */
public class AllCommentsBean {
    boolean isLoadMore; //是不是点击加载更多进来的

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }
}
