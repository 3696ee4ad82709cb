/*
 * Hosts the "me" home page as a fragment with status bar padding and without the fixed title bar.
 * The base fragment gets its presenter, layout and page tags from these overrides, and the
 * presenter is a MePresenter bound to the host activity. onResume and onPause only call through to
 * the base class.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.MePresenter;
import com.velreren.android.ticket.utils.AnalyticsTracker;

public class MeFragment extends TkBaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MePresenter initTitleBar() {
        // Runs when the base fragment asks for its presenter, so the analytics page name is set
        // just before the MePresenter is built.
        AnalyticsTracker.setFragmentPageName(this, "");
        // getActivity() returns null while the fragment is detached, so createPresenter must run
        // while it is attached.
        return new MePresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment_main;
    }

    @Override
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return true;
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
    protected String[] getPageTags() {
        return PageTagTable.getMineHomepageRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
