/*
 * Comment list fragment. It keeps its own copy of the argument bundle and passes that copy to
 * MovieCommentPresenter when the presenter is created.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import android.os.Bundle;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieCommentPresenter;

public class MovieCommentFragment extends TkBaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The copy is kept so initTitleBar can hand the bundle over; super is still called so
        // getArguments() works too.
        arguments = args;
    }

    private Bundle arguments;

    protected MovieCommentPresenter initTitleBar() {
        // Receives null if setArguments was never called before presenter creation.
        return new MovieCommentPresenter(this,arguments);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_comment_fragment;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String getPageName() {
        return null;
    }
}
