/*
 * Settings screen that supplies its title, layout and page tags and hands its behaviour to a
 * SettingsPresenter built in createPresenter. The only added step is a pingback sent when the
 * title-bar back button is tapped, before the base back handling runs.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.SettingsPresenter;

/**
 * 设置界面
 */

public class SettingsActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected SettingsPresenter setupTitleBar(){
        // Presenter is built on this activity and returned to the base class through
        // createPresenter.
        return new SettingsPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ResourceIds.StringIds.settings);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.settings_activity;
    }

    @Override
    protected void onBackClicked() {
        //点击返回按钮的时候进行埋点
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.settingsBackClick());
        // Runs after the back-click pingback, so the report is sent before the screen's normal
        // back handling.
        super.onBackClicked();
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.settingsPageTags();
    }

}
