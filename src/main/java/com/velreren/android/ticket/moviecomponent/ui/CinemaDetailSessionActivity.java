/*
 * Schedule screen for a single cinema: the base activity builds the page from these overrides, and
 * a CinemaSessionPresenter drives the content. The title bar is off and the title text is null.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaSessionPresenter;

/**
 * 影院：特定影院排期界面
 */
public class CinemaDetailSessionActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema_session_layout;
    }

    /**
     * Delegates to the overridable initTitleBar, which is the one place that picks the presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected CinemaSessionPresenter initTitleBar() {
        // The launching Intent is passed in whole, so the presenter reads whatever extras started
        // this screen. Nothing here checks or parses them.
        return new CinemaSessionPresenter(this, getIntent());
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getCinemaScheduleRoot();
    }
}
