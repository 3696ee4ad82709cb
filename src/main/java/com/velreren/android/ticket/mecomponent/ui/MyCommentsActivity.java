/*
 * Shows the user's own comments under a fixed title bar with a MyCommentsPresenter. The title
 * comes from string resources, and a back press reports the comment page's back block click before
 * the base class handles back.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.MyCommentsPresenter;

public class MyCommentsActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected MyCommentsPresenter setupTitleBar() {
        return new MyCommentsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_comments_activity;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.mine_my_comment);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected void onBackClicked() {
        // Reported before super.onBackClicked so the click is logged before the base back handling
        // runs.
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getMyCommentB2R1());
        super.onBackClicked();
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getMyCommentRoot();
    }
}
