/*
 * Comment publishing screen with a visible title bar. Its text comes from the "movieName" extra,
 * and the left and center slots hold a publish label and a style resource. A
 * MovieCommentPresenter3 handles submit and exit. Title-bar back and the hardware back key both go
 * to the presenter's confirmExit, and the right title click goes to onSubmitClick. Each handler
 * casts the presenter, which relies on initTitleBar returning a MovieCommentPresenter3.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.view.KeyEvent;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.MovieCommentPresenter3;
import com.velreren.android.ticket.utils.InputMethodLeakFixer;
import com.velreren.android.ticket.utils.StringUtils2;

/**
 * 发布评论界面
 */
public class MovieCommentPublishActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected String getTitleText() {
        // Uses the resource title when there is no Intent or the movie name is blank. Otherwise it
        // reads the extra a second time and returns it.
        return this.getIntent() == null || StringUtils2.isBlank(this.getIntent().getStringExtra("movieName")) ?
                getString(LayoutIds.MovieStrings.movie_comment_publish_title) : this.getIntent().getStringExtra
                ("movieName");
    }

    @Override
    protected String getLeftTitle() {
        return getString(LayoutIds.MovieStrings.movie_comment_publish_btn);
    }

    @Override
    protected int getCenterIconResId() {
        // The center slot receives a style resource id, not a drawable.
        return LayoutIds.MovieStyleRes.movie_comment_publish_btn_yellow_style;
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_comment_publish;
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected MovieCommentPresenter3 initTitleBar() {
        return new MovieCommentPresenter3(this);
    }

    @Override
    protected void onBackClicked() {
        // With a presenter present, leaving the screen is handed to confirmExit. The base back
        // behavior runs only when there is none. The back click is reported in both cases.
        if (getPresenter() != null) {
            ((MovieCommentPresenter3) getPresenter()).confirmExit();
        } else {
            super.onBackClicked();
        }
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getMovieCommentEditB1R1());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back also triggers confirmExit and consumes the key, so default back
        // handling runs only when there is no presenter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getPresenter() != null) {
                ((MovieCommentPresenter3) getPresenter()).confirmExit();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected void onTitleRightClicked() {
        // Submitting is silently skipped when no presenter exists.
        if (getPresenter() != null) {
            ((MovieCommentPresenter3) getPresenter()).onSubmitClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the base teardown, with this activity passed in so the input-method leak
        // can be handled.
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getMovieCommentEditRoot();
    }
}
