/*
 * Shows the session and price selection screen under a fixed title bar, with the presenter doing
 * the selection work. The class adds analytics page tags and reports back clicks.
 */
package com.velreren.android.ticket.showcomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.SessionSelectionPresenter;

public class ShowSessionSelectionActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    /**
     * Only builds the presenter; a subclass can override it to provide another
     * SessionSelectionPresenter.
     */
    protected SessionSelectionPresenter setupTitleBar() {
        return new SessionSelectionPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected void onBackClicked() {
        super.onBackClicked();
        // The base class handles back first and the click is reported after it, the reverse of the
        // order used on the confirmation screen.
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getShowTicketSelectionB1R1());
    }

    @Override
    protected String getTitleText() {
        return "场次价格选择";
    }


    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_session_selection;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getShowTicketSelectionRoot();
    }
}
