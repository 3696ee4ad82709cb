/*
 * Sets up a tab-page fragment. It supplies its layout and turns off status bar padding and the
 * fixed title bar. It builds a ChatCardPresenter as its presenter. The base fragment reads each of
 * these through an overridden hook, and createPresenter goes through initTitleBar, which tags the
 * page for analytics before the presenter exists.
 */
package com.velreren.android.ticket.chatcomponent.ui.fragment;

import android.annotation.SuppressLint;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.presenter.ChatCardPresenter;
import com.velreren.android.ticket.utils.AnalyticsTracker;

/**
 * Suppresses the lint check on fragment construction; the class has only the implicit no-argument
 * constructor.
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends TkBaseFragment {
    @Override
    protected int getLayoutId() {
        return ChatComponentIds.ChatLayout.chat_fragment_chat;
    }
    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }
    @Override
    protected String getPageName() {
        // Returns null, so the base class gets no page name here; the analytics name is set in
        // initTitleBar.
        return null;
    }
    @Override
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    /**
     * Records the analytics page name first, so the name is set each time a presenter is built.
     */
    protected ChatCardPresenter initTitleBar() {
        AnalyticsTracker.setFragmentPageName(this, "奇谈tab页");
        return new ChatCardPresenter(this,getActivity());
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.instance.getQitanCardListRoot();
    }

    @Override
    protected void onRightIconClick() {

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



}
