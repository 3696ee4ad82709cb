/*
 * Footer that passes true to the base no-more handling whatever flag it gets, so it always shows
 * the no-more row.
 */
package com.velreren.android.ticket.view.smartrefreshlayout;

import android.content.Context;

/**
 * 场次使用的Footer，始终按没有更多数据显示
 *
 */
public class SmartRefreshFootForSession extends SmartRefreshFooter {
    public SmartRefreshFootForSession(Context context) {
        super(context);
    }
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return super.setNoMoreData(true);
    }
}
