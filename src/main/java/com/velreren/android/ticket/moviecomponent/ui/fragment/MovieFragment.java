/*
 * Top-level movie page with no fixed title bar and no status-bar padding. MovieMainPresenter runs
 * it and is given this fragment's child fragment manager for any nested fragments it shows.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieMainPresenter;

public class MovieFragment extends TkBaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieMainPresenter initTitleBar() {
        final MovieMainPresenter movieMainPresenter = new MovieMainPresenter(getActivity());
        // Fragments added through the child manager belong to this fragment, not the activity, so
        // they follow its lifecycle and are restored with it.
        movieMainPresenter.setFragmentManager(getChildFragmentManager());
        return movieMainPresenter;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_all_page;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        // Turns off status-bar padding, unlike MovieQuickBuyFragment, which keeps it on.
        return false;
    }

}
