/*
 * Now-showing movie list tab, driven by HotMoviePresenter. It has no fixed title bar, sets its
 * analytics page name when the presenter is built, and supplies hot-movie page tags. The base
 * class's page tracking is turned off.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.HotMoviePresenter;
import com.velreren.android.ticket.utils.AnalyticsTracker;

public class HotMovieFragment extends TkBaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected HotMoviePresenter initTitleBar() {
        AnalyticsTracker.setFragmentPageName(this, "正在热映页");
        // The cast requires the host activity to be a TkBaseActivity; any other host throws
        // ClassCastException here.
        return new HotMoviePresenter((TkBaseActivity) (getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_hot_list;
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base class, so tab visibility changes are handled there.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getHotMovieTabRoot();
    }

    @Override
    protected boolean isPageTrackingEnabled() {
        // Turns off the base page tracking while the tags above are still supplied.
        return false;
    }
}
