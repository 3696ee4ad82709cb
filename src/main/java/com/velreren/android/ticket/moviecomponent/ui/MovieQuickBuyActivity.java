/*
 * Quick-buy screen that has no presenter and shows all of its content in a MovieQuickBuyFragment.
 * onCreate places the fragment in the container layout and makes the status bar translucent.
 * Activity results are forwarded to the fragment, which relies on onCreate having created it
 * first. Callers open the screen through start, which passes no extras.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.ui.fragment.MovieQuickBuyFragment;
import com.velreren.android.ticket.utils.StatusBarUtils;

public class MovieQuickBuyActivity extends TkFixedTitleBarBaseActivity {
    private MovieQuickBuyFragment fragment;

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_container;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A null presenter leaves the fragment with all of the screen's logic.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatusBar(this);
        // A new fragment is built on every onCreate. replace swaps out anything already in the
        // container, such as a copy the system restored.
        fragment= new MovieQuickBuyFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaceTransaction = fragmentTransaction.replace(AppResources.IdRes.rl, fragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, AppResources.IdRes.rl, fragment, replaceTransaction);
        // commitAllowingStateLoss still commits after state has been saved, at the cost that this
        // transaction may not be restored.
        replaceTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onRightIconClicked() {

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MovieQuickBuyActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is set in onCreate, so results are forwarded only after the activity has been
        // created.
        fragment.onActivityResult(requestCode,resultCode,data);
    }
}
