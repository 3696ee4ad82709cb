/*
 * Trailer screen, driven by a MovieClipPresenter. The status bar is made translucent after the
 * base onCreate, swipe-back is enabled, and the title bar is off. Back presses first go to the
 * presenter's audio mode, and configuration changes pass through the base activity.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieClipPresenter;
import com.velreren.android.ticket.utils.StatusBarUtils;

/**
 * 预告片界面
 */
public class MovieClipsActivity extends TkFixedTitleBarBaseActivity {
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate has set up the window. Together with shouldFitSystemWindows
        // returning false, content can sit under the status bar.
        StatusBarUtils.setTranslucentStatusBar(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_clips;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieClipPresenter initTitleBar() {
        return new MovieClipPresenter(this);
    }

    /**
     * Back first asks the presenter to close audio mode. Only when that returns false does default
     * back handling run. The cast relies on initTitleBar's MovieClipPresenter.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (((MovieClipPresenter) presenter).dismissAudioMode()) {
                    return true;
                }
                // Falls through to the base handling when the presenter did not consume the key or
                // the key is not back.
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base hands the new configuration to the presenter (and the fragments to theirs).
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected boolean isSwipeBackOpen() {
        // Turns on the base activity's swipe-to-go-back gesture for this screen.
        return true;
    }

    @Override
    protected boolean shouldFitSystemWindows() {
        return false;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getPlayerListRoot();
    }
}
