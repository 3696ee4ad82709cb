/*
 * Hosts the show search screen with no title bar; the presenter supplies the screen's behaviour,
 * and the class only gives the layout and analytics tags.
 */
package com.velreren.android.ticket.showcomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.ShowSearchPresenter;

public class ShowSearchActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected ShowSearchPresenter setupTitleBar() {
        return new ShowSearchPresenter(this);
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
        return ShowComponentResources.Layout2.show_search;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getShowSearchListRoot();
    }
}
