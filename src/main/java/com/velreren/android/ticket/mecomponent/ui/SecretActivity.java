/*
 * Privacy-settings screen that supplies a title, a layout and page tags, and delegates its
 * behaviour to a PrivacySettingsPresenter built in createPresenter.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.PrivacySettingsPresenter;

/**
 * 设置界面
 */

public class SecretActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected PrivacySettingsPresenter setupTitleBar(){
        // Presenter is built on this activity and returned to the base class through
        // createPresenter.
        return new PrivacySettingsPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ResourceIds.StringIds.settings_secret);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.setting_secret_activity;
    }

    @Override
    protected void onBackClicked() {
        // Only delegates to the base back handling; unlike SettingsActivity it sends no back-click
        // pingback.
        super.onBackClicked();
    }

    @Override
    protected String[] getPageTags() {
        // Page tags reported for this screen through the pingback table.
        return PageTagTable.PingbackKeys.secretPageTags();
    }

}
