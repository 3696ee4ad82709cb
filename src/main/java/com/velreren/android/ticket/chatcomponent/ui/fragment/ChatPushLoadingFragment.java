/*
 * Hosts a push-loading layout and passes show and hide requests to the ChatPushPresenter that the
 * base class gets through createPresenter.
 */
package com.velreren.android.ticket.chatcomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatPushPresenter;

public class ChatPushLoadingFragment extends TkBaseFragment {
    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_item_card_push_loading;
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected ChatPushPresenter initTitleBar() {
        return new ChatPushPresenter(this);
    }

    /**
     * Does nothing until the inherited presenter field is set; the cast relies on that field
     * holding the ChatPushPresenter built by initTitleBar.
     */
    public void setLoading(boolean show) {
        if(presenter != null) {
            ((ChatPushPresenter)(presenter)).setLoadingVisible(show);
        }
    }
}
