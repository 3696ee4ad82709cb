/*
 * Comment sharing overlay built on the base title bar. The back button is hidden, the right icon
 * is shown, and the text and icon values come from these overrides. A MovieCommentSharePresenter
 * does the work: the left title click closes the overlay, and the right icon click requests a
 * share. Each click is reported to PingbackSender after the presenter call.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieCommentSharePresenter;

/**
 * 影片分享弹层
 */
public class MovieCommentShareActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getRightTitle() {
        return getString(LayoutIds.MovieStrings.cancel);
    }

    @Override
    protected String getTitleText() {
        return getString(LayoutIds.MovieStrings.movie_comment_share_title);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_comment_share;
    }

    @Override
    protected boolean isBackVisible() {
        // With back hidden, closing goes through onTitleLeftClicked and the presenter's close.
        return false;
    }

    @Override
    protected void onTitleLeftClicked() {
        ((MovieCommentSharePresenter) presenter).close();
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getMovieCommentShareB1R1());
    }

    @Override
    protected void onRightIconClicked() {
        ((MovieCommentSharePresenter) presenter).requestShare();
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getMovieCommentShareB1R2());
    }

    @Override
    protected boolean isRightIconVisible() {
        return true;
    }

    @Override
    protected int getLeftIconResId() {
        return LayoutIds.DrawableIds.tk_share;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieCommentSharePresenter initTitleBar() {
        return new MovieCommentSharePresenter(this);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getMovieCommentShareRoot();
    }
}
