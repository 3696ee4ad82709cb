/*
 * Serves as the show home tab that the service provider returns. It builds a ShowHomeFragment2
 * presenter and tags the page for analytics, with no fixed title bar and no status bar padding.
 * onResume and onPause only call through to the base class.
 */
package com.velreren.android.ticket.showcomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.ShowHomeFragment2;
import com.velreren.android.ticket.utils.AnalyticsTracker;

public class ShowHomeFragment extends TkBaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected ShowHomeFragment2 initTitleBar() {
        // The page name is set as a side effect of presenter creation, so it happens each time the
        // base class calls createPresenter.
        AnalyticsTracker.setFragmentPageName(this, "演出首页");
        return new ShowHomeFragment2(this);
    }

    @Override
    protected String getPageName() {
        // This fragment returns no page name; its analytics name is set through AnalyticsTracker
        // above instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_home_fragment;
    }

    @Override
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }


    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getShowHomeRoot();
    }

    @Override
    public void onResume() {
        // Pure pass-through; any resume or pause work belongs in the base class or presenter.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
