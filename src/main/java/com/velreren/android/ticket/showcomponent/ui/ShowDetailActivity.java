/*
 * Hosts the show detail page full screen: it reports no title bar and does not fit system windows,
 * so its layout draws the whole top area itself. The presenter is given the launching intent, and
 * getPageTags gives the analytics tags for this page.
 */
package com.velreren.android.ticket.showcomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.ShowDetailPresenter;

public class ShowDetailActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets getIntent(), so the extras set by whoever started this activity reach
        // the presenter.
        return new ShowDetailPresenter(this, getIntent());
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        // No title text is given because hasTitleBar returns false.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_detail_activity;
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getShowDetailRoot();
    }

}
