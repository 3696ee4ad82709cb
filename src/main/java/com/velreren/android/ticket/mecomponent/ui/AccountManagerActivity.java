/*
 * Hosts the account management screen under a fixed title bar. It gives the base activity an
 * AccountCancelPresenter, the layout and a title read from string resources; the right icon click
 * does nothing.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.AccountCancelPresenter;

public class AccountManagerActivity  extends TkFixedTitleBarBaseActivity{
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to setupTitleBar, which a subclass may override to supply another presenter.
        return setupTitleBar();
    }

    protected AccountCancelPresenter setupTitleBar(){
        return new AccountCancelPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.settings_account_manager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_manager_activity;
    }
}
