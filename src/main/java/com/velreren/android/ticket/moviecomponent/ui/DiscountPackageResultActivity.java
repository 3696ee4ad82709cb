/*
 * Result screen after a discount package purchase, driven by a DiscountBuyResultPresenter. start
 * carries a single long id in the launching Intent.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.Context;
import android.content.Intent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.DiscountBuyResultPresenter;

public class DiscountPackageResultActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_dp_result_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DiscountBuyResultPresenter(this);
    }

    public static void start(Context context, long resId) {
        // Whatever reads the id must use the same "extra_data_id" key and read it as a long. A
        // different key or type falls back to the reader's default value.
        Intent intent = new Intent(context, DiscountPackageResultActivity.class);
        intent.putExtra("extra_data_id", resId);
        context.startActivity(intent);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getGiftPacketsStatusRoot();
    }
}
