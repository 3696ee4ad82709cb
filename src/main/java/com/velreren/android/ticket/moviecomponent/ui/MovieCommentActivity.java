/*
 * Comment list screen, driven by a MovieCommentPresenter2. The base activity builds the page from
 * these overrides with the title bar off. The page view is reported while the presenter is being
 * built.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieCommentPresenter2;

public class MovieCommentActivity extends TkFixedTitleBarBaseActivity {
    /**
     * Holds the same instance that createPresenter returns to the base.
     */
    private MovieCommentPresenter2 commentPresenter;

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_comment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieCommentPresenter2 initTitleBar() {
        // The page view is reported inside presenter creation, so it fires once each time the base
        // builds the presenter, before the presenter exists.
        PingbackSender.getInstance().reportPageView(this, PageTagTable.PingbackKeys.getCommentListRoot());
        commentPresenter = new MovieCommentPresenter2(this);
        return commentPresenter;
    }
}
