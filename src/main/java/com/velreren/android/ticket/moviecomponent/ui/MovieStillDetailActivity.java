/*
 * Full-screen detail view of a movie still, driven by StillDetailPresenter. It has no title bar,
 * reports stage-photo detail page tags and returns a dark gray bar colour. It also applies the
 * status-bar style from StatusBarUtils each time the activity is created.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.StillDetailPresenter;
import com.velreren.android.ticket.utils.StatusBarUtils;

public class MovieStillDetailActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected StillDetailPresenter initTitleBar() {
        return new StillDetailPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_still_detail_page;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getStagePhotoDetailRoot();
    }

    @Override
    protected int getTitleBarColor() {
        // parseColor turns the "#RRGGBB" text into an opaque ARGB int, and it parses again on
        // every call.
        return Color.parseColor("#424242");
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // This runs after super.onCreate, so the style is applied on top of whatever the base
        // setup did, once for each creation, restores included.
        StatusBarUtils.setStatusBarStyle(this);
    }

}
