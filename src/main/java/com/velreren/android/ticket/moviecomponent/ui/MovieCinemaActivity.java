/*
 * Cinema list screen: the base activity builds the page from these overrides, and a
 * CinemaListPresenter that receives the launching Intent drives the list. The title bar is off.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaListPresenter;

/**
 * 影院列表
 */
public class MovieCinemaActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema_activity_layout;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected CinemaListPresenter initTitleBar() {
        // The presenter gets the whole launching Intent and reads any filters or extras from it.
        return new CinemaListPresenter(this, getIntent());
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getMCinemaListRoot();
    }
}
