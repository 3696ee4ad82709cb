/*
 * Shows the about screen under a fixed title bar. The base activity asks this subclass for its
 * presenter, layout, title and page tags. A back press first reports the about page's back block
 * click and then falls through to the base behaviour.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.MeSettingsPresenter;

public class AboutActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        // The presenter is built in setupTitleBar, so a subclass can override that method to
        // supply a different MeSettingsPresenter.
        return setupTitleBar();
    }

    protected MeSettingsPresenter setupTitleBar() {
        return new MeSettingsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_about;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mine_about_ticket);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getAboutUsRoot();
    }

    @Override
    protected void onBackClicked() {
        // The click is reported before super.onBackClicked, so the pingback is sent before the
        // base back handling runs.
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getAboutUsB2R1());
        super.onBackClicked();
    }
}
