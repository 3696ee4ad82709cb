/*
 * Cinema list tab with no fixed title bar. Behaviour comes from a CinemaFragment2 built with the
 * host activity. It reports cinema-list page tags and sets the fragment's analytics page name when
 * the presenter is created.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaFragment2;
import com.velreren.android.ticket.utils.AnalyticsTracker;

public class CinemaFragment extends TkBaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected CinemaFragment2 initTitleBar() {
        CinemaFragment2 noTitleBarCinemaPresenter = new CinemaFragment2(getActivity());
        // The page name is set again each time createPresenter runs, after the presenter is
        // constructed.
        AnalyticsTracker.setFragmentPageName(this, "影院列表页");
        return noTitleBarCinemaPresenter;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema;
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
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getCinemaListRoot();
    }

    /**
     * Only calls through to the base class; any lifecycle tracking comes from TkBaseFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
