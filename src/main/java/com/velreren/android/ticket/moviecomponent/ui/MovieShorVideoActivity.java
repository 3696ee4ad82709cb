/*
 * Short-video screen with the fixed title "说电影". All of its behaviour is given to a
 * MovieShortVideoPresenter. The activity keeps no reference to that presenter and only supplies
 * the layout and the title.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.res.Configuration;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieShortVideoPresenter;

public class MovieShorVideoActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    /**
     * A new presenter is built each time createPresenter is called, and it is given only this
     * activity.
     */
    protected MovieShortVideoPresenter initTitleBar() {
        return new MovieShortVideoPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        // A literal string rather than a resource, so it is not localised.
        return "说电影";
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_shor_video;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base hands the new configuration to the presenter (and the fragments to theirs).
        super.onConfigurationChanged(newConfig);
    }
}
