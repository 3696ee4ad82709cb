/*
 * Comment screen built on the fixed-title-bar base activity. It turns off the title bar and
 * swipe-back, returns null title and page tags, and gives the title bar color 0.
 */
package com.velreren.android.ticket.chatcomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatCommentPresenter;

public class ChatCommentActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return createCommentPresenter();
    }

    protected ChatCommentPresenter createCommentPresenter() {
        return new ChatCommentPresenter(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_activity_comment;
    }

    @Override
    protected String[] getPageTags() {
        return null;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getTitleBarColor() {
        return 0;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}
