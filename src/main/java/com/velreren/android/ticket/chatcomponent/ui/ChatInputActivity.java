/*
 * Input screen on the fixed-title-bar base activity, with no title bar, swipe-back disabled, null
 * title and page tags, and title bar color 0.
 */
package com.velreren.android.ticket.chatcomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatInputPresenter;

public class ChatInputActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return createInputPresenter();
    }

    protected ChatInputPresenter createInputPresenter() {
        return new ChatInputPresenter(this);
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
        return ChatComponentIds.ChatLayout.chat_activity_input;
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
