/*
 * Screen routed at "/chat/MyChatActivity" that hosts the user's own chat list under a titled bar.
 * Its presenter comes from a ChatTabPresenter factory. Its page tags come from the list's pingback
 * root keys.
 */
package com.velreren.android.ticket.chatcomponent.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatTabPresenter;
import com.velreren.android.ticket.analytics.PageTagTable;

@Route(path = "/chat/MyChatActivity")
public class MyChatActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return createTabPresenter();
    }

    protected ChatTabPresenter createTabPresenter() {
        return new ChatTabPresenter(this);
    }

    @Override
    protected String getTitleText() {
        return getString(ChatComponentIds.ChatStrings.tk_chat);
    }

    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_my_chat;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getMyQitanListRoot();
    }

    @Override
    protected void onRightIconClicked() {

    }
}
