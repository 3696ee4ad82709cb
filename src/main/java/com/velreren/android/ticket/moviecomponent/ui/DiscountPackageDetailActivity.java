/*
 * Screen shell for a discount package detail page, driven by a DiscountPackageDetailPresenter. The
 * title bar is off and the layout does not fit system windows. After the base onCreate runs, the
 * status bar is made translucent. Callers open the screen through start.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.DiscountPackageDetailPresenter;
import com.velreren.android.ticket.utils.StatusBarUtils;

public class DiscountPackageDetailActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getTitleBarColor() {
        return 0;
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }

    public static void start(Context context) {
        // No extras are attached, so this route gives the presenter no launch data.
        context.startActivity(new Intent(context, DiscountPackageDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so it applies to the window the base has already set up.
        StatusBarUtils.setTranslucentStatusBar(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_discount_package_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is built directly here, with no overridable initTitleBar step like the
        // sibling screens have.
        return new DiscountPackageDetailPresenter(this);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getGiftPacketsRoot();
    }
}
