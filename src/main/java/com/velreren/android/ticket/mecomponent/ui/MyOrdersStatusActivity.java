/*
 * Shows orders by status under a fixed title bar, using an OrderStatusPresenter built from the
 * support fragment manager and the intent's PAGE_TYPE. It reuses the order list's title, page tags
 * and back pingback. The presenter is kept in ordersStatusPresenter so onActivityResult can
 * forward every result to it.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.content.Intent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.OrderStatusPresenter;

public class MyOrdersStatusActivity extends TkFixedTitleBarBaseActivity {

    private OrderStatusPresenter ordersStatusPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_orders);
    }

    protected OrderStatusPresenter setupTitleBar() {
        // PAGE_TYPE falls back to 0 when absent; this assignment must happen before any activity
        // result arrives.
        ordersStatusPresenter = new OrderStatusPresenter(this, getSupportFragmentManager(), this.getIntent().getIntExtra("PAGE_TYPE", 0));
        return ordersStatusPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_orders_status_activity;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getOrderListRoot();
    }

    @Override
    protected void onBackClicked() {
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getOrderListB5R1());
        super.onBackClicked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so results reach only the presenter.
        ordersStatusPresenter.forwardActivityResult(requestCode, resultCode, data);

    }
}
