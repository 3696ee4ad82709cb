/*
 * Shows coupons that are no longer valid, under a fixed title bar with the right icon hidden. The
 * list is not fetched here. The launching intent carries it as a serializable extra under
 * MY_INVALID_COUPONS_DATA, and setupTitleBar casts it to a raw ArrayList and passes it to the
 * InvalidCouponsPresenter. Back reports a pingback first.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.InvalidCouponsPresenter;

import java.io.Serializable;
import java.util.ArrayList;

public class MyInvalidCouponsActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected InvalidCouponsPresenter setupTitleBar() {
        // Null when the extra is missing, and the presenter then receives null; a Serializable
        // that is not an ArrayList throws ClassCastException at the cast below.
        Serializable serializableExtra = getIntent().getSerializableExtra("MY_INVALID_COUPONS_DATA");
        return new InvalidCouponsPresenter(this, (ArrayList) serializableExtra);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_invalid_coupons_activity;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.invalid_coupons);
    }

    @Override
    protected boolean isRightIconVisible() {
        return false;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected void onBackClicked() {
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getInvalidCouponListB1R1());
        super.onBackClicked();
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getInvalidCouponListRoot();
    }
}
