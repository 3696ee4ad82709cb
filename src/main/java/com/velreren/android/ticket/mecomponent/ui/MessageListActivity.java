/*
 * Shows the message list under a fixed title bar, backed by a MessageListPresenter. A back press
 * reports the list's back block click to PingbackSender before the base class handles the back
 * action.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.MessageListPresenter;

public class MessageListActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected MessageListPresenter setupTitleBar() {
        return new MessageListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_list_activity;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.me_message);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getMessageListRoot();
    }

    @Override
    protected void onBackClicked() {
        // Sent before super.onBackClicked so the pingback goes out before the base back handling
        // runs.
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getMessageListB3R1());
        super.onBackClicked();
    }
}
