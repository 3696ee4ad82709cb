/*
 * Shows the order confirmation screen under a fixed title bar with a constant title. The presenter
 * does the screen's work, and this class adds analytics tags and a report of the back click.
 */
package com.velreren.android.ticket.showcomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.ShowOrderConfirmationPresenter;

public class ShowOrderConfirmationActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    /**
     * Despite its name, this only builds the presenter; a subclass can override it to supply
     * another ShowOrderConfirmationPresenter.
     */
    protected ShowOrderConfirmationPresenter setupTitleBar() {
        return new ShowOrderConfirmationPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return "订单确认";
    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_order_confirmation;
    }

    @Override
    protected String[] getPageTags() {
        // These tags identify the page for analytics; the back report below uses a block key from
        // the same table.
        return PageTagTable.PingbackKeys.getShowOrderPreviewRoot();
    }

    @Override
    protected void onBackClicked() {
        //上报返回点击
        PingbackSender.getInstance().reportBlockClick(this,PageTagTable.PingbackKeys.getShowOrderPreviewB1R1());
        // The back click is reported first and the base class then handles back, so the report is
        // sent on every back press from the title bar.
        super.onBackClicked();
    }

}
