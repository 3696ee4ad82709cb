/*
 * Lets the user edit one address under a title bar that hides the back arrow and the right icon.
 * The bar shows two text buttons labelled from tk_save on the left and cancel on the right. Each
 * title button runs the base handler, then calls the AddressEditPresenter and reports its block
 * click. The system back key goes only to confirmExit without calling super, so leaving the page
 * is left to the presenter.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.AddressEditPresenter;

public class MyAddressEditActivity extends TkFixedTitleBarBaseActivity {


    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_address_edit_page;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getAddNewAddressRoot();
    }

    protected AddressEditPresenter setupTitleBar() {
        return new AddressEditPresenter(this);
    }

    @Override
    protected String getTitleText() {
        // Hard-coded literal rather than a string resource, so this title does not follow the
        // app's localized strings.
        return "编辑我的地址";
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected String getLeftTitle() {
        return getResources().getString(R.string.tk_save);
    }

    @Override
    protected String getRightTitle() {
        return getResources().getString(R.string.cancel);
    }

    @Override
    protected boolean isRightIconVisible() {
        return false;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected void onTitleLeftClicked() {
        // The presenter casts in these handlers hold because createPresenter returns the
        // AddressEditPresenter from setupTitleBar; a subclass returning another type would make
        // them throw ClassCastException.
        super.onTitleLeftClicked();
        ((AddressEditPresenter) presenter).confirmExit();
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getAddNewAddressB1R1());
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        ((AddressEditPresenter) presenter).saveAddress();
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getAddNewAddressB1R2());
    }


    /**
     * super.onBackPressed is not called, so the activity does not finish here by itself;
     * confirmExit takes over the back key.
     */
    @Override
    public void onBackPressed() {
        ((AddressEditPresenter) presenter).confirmExit();
    }
}
