/*
 * Movie detail screen, driven by a MovieDetailPresenter. The title bar is off and the title is
 * empty, and a right icon click finishes the activity.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieDetailPresenter;

public class MovieDetailActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getTitleText() {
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
        return initTitleBar();
    }

    protected MovieDetailPresenter initTitleBar() {
        return new MovieDetailPresenter(this);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getMovieDetailRoot();
    }

    @Override
    protected void onRightIconClicked() {
        // A right icon click closes the screen outright, with nothing reported and no check with
        // the presenter.
        finish();
    }
}
