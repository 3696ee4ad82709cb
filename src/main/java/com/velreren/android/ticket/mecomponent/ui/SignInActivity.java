/*
 * Check-in page for the "me" section, drawn without the base title bar or system-window fitting.
 * Its behaviour sits in a SignInPage presenter that the base activity gets through
 * createPresenter.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.SignInPage;

/**
 * 我的-签到-主活动
 */
public class SignInActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected SignInPage setupTitleBar() {
        // The presenter is built on this activity and returned to the base class through
        // createPresenter.
        return new SignInPage(this);
    }
    @Override
    protected void onRightIconClicked() {
        //无右侧图标处理
    }

    @Override
    protected boolean hasTitleBar() {
        // With no title bar the title text is null.
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.me_checkin_page;
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        // Layout is not fitted to the system windows.
        return false;
    }
}
