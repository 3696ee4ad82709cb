/*
 * Upcoming-movie list tab, driven by ComingMovieFragment2 with the host activity. It has no fixed
 * title bar and sets its analytics page name when the presenter is built. It supplies
 * upcoming-list page tags but turns off the base class's page tracking.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.ComingMovieFragment2;
import com.velreren.android.ticket.utils.AnalyticsTracker;

public class ComingMovieFragment extends TkBaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected ComingMovieFragment2 initTitleBar() {
        // The page name is set before the presenter is constructed.
        AnalyticsTracker.setFragmentPageName(this, "待映列表页");
        return new ComingMovieFragment2(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_coming_list;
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

    /**
     * Only forwards to the base class, so tab visibility changes are handled there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getUpcomingListRoot();
    }

    @Override
    protected boolean isPageTrackingEnabled() {
        // Turns off the base class's page tracking for this tab even though getPageTags still
        // returns tags.
        return false;
    }
}
