/*
 * Search results limited to one category. It reads the "from" type and the keyword from the
 * launching intent and passes both to SearchResultPresenter. The same type then picks the cinema
 * or movie title.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.SearchResultPresenter;

public class SearchSingleAllActivity extends TkFixedTitleBarBaseActivity {

    /**
     * Stays -1 only when there is no intent; if an intent lacks a "from" extra, the value becomes
     * the default 1 below.
     */
    private int fromType = -1;
    /**
     * Stays "" only without an intent; an intent that has no "keyword" extra replaces it with
     * null, and that null reaches the presenter.
     */
    private String keyword = "";

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected SearchResultPresenter initTitleBar() {
        if (null != getIntent()) {
            // A missing extra defaults to 1, which gives the cinema title.
            fromType = getIntent().getIntExtra("from", 1);
            keyword = getIntent().getStringExtra("keyword");
        }
        return new SearchResultPresenter(this, fromType, keyword);
    }

    @Override
    protected void onRightIconClicked() {

    }

    /**
     * fromType comes from initTitleBar, so this is read after the presenter is created. Only 1
     * selects the cinema title; any other value, including -1, selects the movie title.
     */
    @Override
    protected String getTitleText() {
        return (1 == fromType) ? (getString(LayoutIds.MovieStrings.search_all_cinema_title))
                : (getString(LayoutIds.MovieStrings.search_all_movie_title));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.search_single_all;
    }

}
