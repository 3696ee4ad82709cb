/*
 * Shows one message's detail under a fixed title bar. The caller puts a
 * MessageListData.DataBeanX.DataBean under messageDataKey in the launching intent. setupTitleBar
 * reads it back and hands it to the MessageDetailPresenter.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.MessageDetailPresenter;
import com.velreren.android.ticket.network.bean.me.MessageListData;

public class MessageActivity extends TkFixedTitleBarBaseActivity {

    /**
     * Key callers must use when putting the message into the intent; it is read back with
     * getSerializableExtra.
     */
    public static String messageDataKey = "MESSAGE_DATA";

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected MessageDetailPresenter setupTitleBar() {
        // getSerializableExtra returns null when the extra is absent, and the presenter then
        // receives null; a different type stored under the key throws ClassCastException here.
        MessageListData.DataBeanX.DataBean data = (MessageListData.DataBeanX.DataBean) getIntent().getSerializableExtra(messageDataKey);
        return new MessageDetailPresenter(this, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_activity;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.me_message_detail);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getMessageDetailRoot();
    }
}
