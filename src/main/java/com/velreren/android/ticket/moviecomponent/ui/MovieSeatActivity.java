/*
 * Seat selection screen with no title bar and no swipe-back. Its behaviour lives in SeatPresenter,
 * which is built from the launching intent. The activity keeps a reference to that presenter so it
 * can pass every key press on to it.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.view.KeyEvent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.SeatPresenter;

public class MovieSeatActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    /**
     * Set while createPresenter runs, and read by onKeyDown, so it must exist before any key event
     * arrives.
     */
    SeatPresenter seatPresenter;

    protected SeatPresenter initTitleBar() {
        seatPresenter = new SeatPresenter(this, getIntent());
        return seatPresenter;
    }

    @Override
    protected void onRightIconClicked() {
        // The right icon closes the screen.
        finish();
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_seat_layout;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getSeatSelectRoot();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter's return value decides whether each key, back included, is consumed; the
        // superclass onKeyDown is never called here.
        return seatPresenter.onKeyDown(keyCode, event);
    }
}
