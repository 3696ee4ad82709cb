package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieDetailPresenter;

public class MovieDetailActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_page;
    }

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected MovieDetailPresenter setupTitleBar() {
        return new MovieDetailPresenter(this);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getMovieDetailRoot();
    }

    /**
     * The right icon closes the page.
     */
    @Override
    protected void onRightIconClicked() {
        finish();
    }
}
