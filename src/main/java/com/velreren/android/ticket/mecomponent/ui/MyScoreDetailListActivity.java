/*
 * Shows the score detail list with no title bar and without fitting system windows, so the layout
 * is not padded for the system bars. The ScoreDetailPresenter supplies the screen's behaviour.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.ScoreDetailPresenter;

public class MyScoreDetailListActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected ScoreDetailPresenter setupTitleBar() {
        return new ScoreDetailPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        // No title text is supplied because hasTitleBar turns the title bar off.
        return null;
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
    protected int getLayoutId() {
        return R.layout.me_score_detail_list_activity;
    }

    @Override
    protected String[] getPageTags() {
        // Returns null instead of a tag array, so any base-class use of the page tags must accept
        // null.
        return null;
    }
}
