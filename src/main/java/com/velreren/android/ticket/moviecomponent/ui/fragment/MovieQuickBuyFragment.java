/*
 * Quick-purchase page driven by MovieQuickBuyPresenter. Besides its page name and status-bar
 * padding, it times each visible period: it records the time on resume and reports the elapsed
 * milliseconds on pause. Its page tags include the current A/B plan id and the app id.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieQuickBuyPresenter;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.utils.AbTestHelper;
import com.velreren.android.ticket.utils.AnalyticsTracker;

public class MovieQuickBuyFragment extends TkBaseFragment {

    /**
     * Wall-clock milliseconds at the last onResume; it is 0 until the first resume.
     */
    private long startTime;

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieQuickBuyPresenter initTitleBar() {
        AnalyticsTracker.setFragmentPageName(this, "极速购票页");
        return new MovieQuickBuyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_quick_buy_fragment;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume, so each resume starts a new interval.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports pause time minus resume time, for example resumed at 10000 and paused at 25500
        // gives 15500 ms. Only the first tag is filled in, and the rest are "".
        PingbackSender.getInstance().reportStayTime(getActivity(), System.currentTimeMillis() - startTime,
                new String[] { "quickpurchaseticket", "", "", "" });
    }

    @Override
    protected String[] getPageTags() {
        // Built on each call, so a changed A/B plan id shows up the next time the tags are read.
        return new String[] { "quickpurchaseticket", "QuickBuy", AbTestHelper.getInstance().getQuickBuyPlanId()
                , ApiParams.appId};
    }
}
