/*
 * Content fragment for the quick-buy cinema screen. It supplies the layout and creates
 * MovieQuickBuyCinemaPresenter with the host activity, and its resume and pause hooks only call
 * the base class.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieQuickBuyCinemaPresenter;

/**
 * 快速购票影院页
 */
public class MovieQuickBuyCinemaFragment extends TkBaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieQuickBuyCinemaPresenter initTitleBar() {
        // The presenter is given the activity, not this fragment, so it has no fragment reference
        // of its own.
        return new MovieQuickBuyCinemaPresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_quick_buy_cinema_fragment;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
