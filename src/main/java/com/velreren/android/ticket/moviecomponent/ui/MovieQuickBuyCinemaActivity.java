/*
 * Hosts MovieQuickBuyCinemaFragment in a full-screen container with no title bar. start() launches
 * it for a result from a calling fragment and passes the movie id, the movie name and the
 * fragment's class name as extras. onCreate inserts the fragment only on a fresh launch.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.ui.fragment.MovieQuickBuyCinemaFragment;
import com.velreren.android.ticket.resources.AppResources;

/**
 * 快速购票影院页面
 */
public class MovieQuickBuyCinemaActivity extends TkFixedTitleBarBaseActivity {
    /**
     * The result goes back to the given fragment's onActivityResult with the same requestCode, so
     * callers must pick one they do not use elsewhere.
     */
    public static void start(Fragment fragment, int requestCode, long movieId, String movieName) {
        Intent intent = new Intent(fragment.getContext(), MovieQuickBuyCinemaActivity.class);
        intent.putExtra("fragment_class_name", MovieQuickBuyCinemaFragment.class.getCanonicalName());
        intent.putExtra("movieId", movieId);
        intent.putExtra("movieName", movieName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_container;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // A non-null state bundle means the activity is being recreated, and the fragment manager
        // restores the earlier fragment itself; inserting here would put a second copy on top.
        if (b != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = AppResources.IdRes.rl;
        MovieQuickBuyCinemaFragment fragment = new MovieQuickBuyCinemaFragment();
        // replace removes whatever fragment already sits in the container before adding this one.
        FragmentTransaction replaced = transaction.replace(containerId, fragment);
        // GrowingIO tracking of the fragment replacement
        VdsAgent.onFragmentTransactionReplace(transaction, containerId, fragment, replaced);
        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // transaction may then be lost on a later restore.
        replaced.commitAllowingStateLoss();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}
