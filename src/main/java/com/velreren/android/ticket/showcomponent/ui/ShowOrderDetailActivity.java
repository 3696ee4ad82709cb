/*
 * Shows one show order's details, using the order id and source page read from the launching
 * intent. When the source is "orderPay", both the hardware back key and the title bar back open
 * the order list with argument 4 and finish this screen, instead of the normal back behaviour.
 * Every other source keeps the default back handling.
 */
package com.velreren.android.ticket.showcomponent.ui;

import android.view.KeyEvent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.detail.OrderDetailPresenter;
import com.velreren.android.ticket.base.BasePresenter;

public class ShowOrderDetailActivity extends TkFixedTitleBarBaseActivity {

    /**
     * getStringExtra returns null when the extra is missing, which replaces this empty default, so
     * comparisons are written as "orderPay".equals(fromPage) to stay null safe.
     */
    private String fromPage = "";
    private String orderId;

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ShowComponentResources.StringRes.show_order_detail);
    }

    protected OrderDetailPresenter setupTitleBar() {
        // Both extras are read here because createPresenter is the base class's creation hook, so
        // the fields are set before the presenter is built and before any back event.
        orderId = getIntent().getStringExtra("orderId");
        fromPage = getIntent().getStringExtra("from");
        return new OrderDetailPresenter(this, orderId);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_order_detail_activity;
    }

    @Override
      protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getShowOrderDetailRoot();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: from = "orderPay" and the back key is pressed, so the order list opens with 4,
        // this activity finishes, and returning true consumes the event so super never runs. Any
        // other key or source falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && "orderPay".equals(fromPage)) {
            ShowNavigator.getMeService().openOrderList(this, 4);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onBackClicked() {
        //上报订单详情页返回
        PingbackSender.getInstance().reportBlockClick(this,PageTagTable.PingbackKeys.getShowOrderDetailB1R1());
        // The click is reported for every source before branching. Only the "orderPay" source
        // redirects to the order list, mirroring onKeyDown.
        if ("orderPay".equals(fromPage)) {
            ShowNavigator.getMeService().openOrderList(this, 4);
            finish();
        } else {
            super.onBackClicked();
        }

    }

}
