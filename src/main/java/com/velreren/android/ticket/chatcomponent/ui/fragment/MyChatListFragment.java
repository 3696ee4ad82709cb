/*
 * Shows a chat list whose kind is an integer chat type. The type is read from the arguments and
 * passed to a MyChatListPresenter when the base class calls createPresenter.
 */
package com.velreren.android.ticket.chatcomponent.ui.fragment;

import android.os.Bundle;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.MyChatListPresenter;

public class MyChatListFragment extends TkBaseFragment {
    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_item_my;
    }
    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }
    private int chatType;
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Callers must pass a non-null bundle, and this must run before createPresenter; a missing
        // key gives chat type 0.
        chatType = args.getInt("chatmychattype");
    }

    /**
     * Uses whatever chatType holds at creation time, so arguments set later do not reach the
     * presenter.
     */
    protected MyChatListPresenter initTitleBar() {
        return new MyChatListPresenter(getActivity(),this,chatType);
    }

    @Override
    protected void onRightIconClick() {

    }


}
