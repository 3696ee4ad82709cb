/*
 * List of stills for one movie. MovieStillsPresenter gets the movie id from the intent and the
 * screen title. The title is the movie name extra, with a string resource used only when there is
 * no intent.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieStillsPresenter;

public class MovieStillsActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieStillsPresenter initTitleBar() {
        // movieId is read as a String extra, so the caller must put it as a String; with no intent
        // the id falls back to "".
        return new MovieStillsPresenter(this, getIntent() != null ? getIntent().getStringExtra("movieId") : "",
                getTitleText());
    }

    @Override
    protected void onRightIconClicked() {
        // The right icon closes the list.
        finish();
    }

    @Override
    protected String getTitleText() {

        // Whenever an intent exists, its movieName extra is used even if that extra is absent, in
        // which case the title is null; the resource title is used only when getIntent() returns
        // null.
        return (getIntent() != null) ? getIntent().getStringExtra("movieName") : getString(LayoutIds.MovieStrings.movie_stills_title);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_still_list;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getStagePhotoListRoot();
    }

}
