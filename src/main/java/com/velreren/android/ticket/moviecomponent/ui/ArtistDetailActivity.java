/*
 * Screen shell whose content and behavior come from an ActorInfoPresenter, while the base activity
 * builds the page from the values these overrides return. The title bar is turned off and the
 * layout does not fit system windows. createPresenter goes through initTitleBar, so a subclass can
 * change the presenter by overriding that one method.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.ActorInfoPresenter;

public class ArtistDetailActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_activity_artist_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    /**
     * This is the single point that builds the presenter. It receives only the activity, so any
     * launch data must be read from the activity itself.
     */
    protected ActorInfoPresenter initTitleBar() {
        return new ActorInfoPresenter(this);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getActorDetailRoot();
    }
}
