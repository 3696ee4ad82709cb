/*
 * Shows the order list under a fixed title bar that does not overlay the content. setupTitleBar
 * builds a MovieShowOrdersPresenter from the support fragment manager and a PAGE_TYPE int from the
 * intent. It keeps the presenter in ordersPresenter so that activity results can be handed to it.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.content.Intent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.MovieShowOrdersPresenter;

public class MyOrdersActivity extends TkFixedTitleBarBaseActivity {

    /**
     * Assigned in setupTitleBar during presenter creation; onActivityResult relies on that having
     * already happened.
     */
    private MovieShowOrdersPresenter ordersPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_orders);
    }

    protected MovieShowOrdersPresenter setupTitleBar() {
        // PAGE_TYPE defaults to 0 when the intent has no such extra.
        ordersPresenter = new MovieShowOrdersPresenter(this, getSupportFragmentManager(), this.getIntent().getIntExtra("PAGE_TYPE", 0));
        return ordersPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_orders_activity;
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
    protected boolean isTitleBarOverlay() {
        return false;
    }

    /**
     * Every result goes only to the presenter. super.onActivityResult is not called, so the
     * FragmentActivity dispatch to fragments does not happen through this path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ordersPresenter.forwardActivityResult(requestCode, resultCode, data);
    }
}
