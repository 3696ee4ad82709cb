/*
 * Lists the user's saved addresses under a fixed title bar with an empty title, an empty left
 * label and the right icon hidden. The right title action opens the address editor through
 * MeUtils.getMeService() with a fresh AddressBean and then reports a pingback. Back runs the base
 * handling first and reports afterwards. launch starts the screen from any Context.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.content.Context;
import android.content.Intent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.AddressListPresenter;
import com.velreren.android.ticket.network.bean.me.AddressBean;

public class MyAddressListActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected AddressListPresenter setupTitleBar() {
        return new AddressListPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_address_list_page;
    }

    @Override
    protected boolean isRightIconVisible() {
        return false;
    }

    @Override
    protected String getLeftTitle() {
        return "";
    }

    @Override
    protected void onTitleRightClicked() {
        // A new, empty AddressBean is passed each time, so the editor starts without an existing
        // address's fields.
        MeUtils.getMeService().openAddressEditor(this, new AddressBean());
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getAddressListB1R2());
    }

    @Override
    protected void onBackClicked() {
        // The base back handling runs first and the block click is reported after it.
        super.onBackClicked();
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getAddressListB1R1());
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getAddressListRoot();
    }

    public static void launch(Context context) {
        // No extras are added; none are needed, since setupTitleBar reads nothing from the intent.
        Intent intent = new Intent(context, MyAddressListActivity.class);
        context.startActivity(intent);
    }
}
