/*
 * Hosts a MovieMainFragment in buy mode on a screen with no title bar and a translucent window
 * format. Leaving with back clears the movie, cinema and seat choices held by BuyModeManager.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.ui.fragment.MovieMainFragment;
import com.velreren.android.ticket.utils.BuyModeManager;

public class MovieNormalBuyActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.movie_normal_buy_activity;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isRightIconVisible() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window format to translucent before the fragment is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        MovieMainFragment fragment = new MovieMainFragment(true);
        // Replaces whatever is in the R.id.ll container with the buy-mode fragment.
        FragmentTransaction replaced = transaction.replace(R.id.ll,fragment);
        // The VdsAgent hook is given the already-replaced transaction and only observes it.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.ll, fragment, replaced);
        // commitAllowingStateLoss commits even if the activity state has already been saved,
        // instead of throwing.
        replaced.commitAllowingStateLoss();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter of its own; the fragment's presenter does the work.
        return null;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The three flags are reset after the default back handling, so no selection carries over
        // to the next buy flow.
        BuyModeManager.getInstance().setMovieChosen(false);
        BuyModeManager.getInstance().setCinemaChosen(false);
        BuyModeManager.getInstance().setSeatChosen(false);
    }
}
