/*
 * Shows the web view layout under a fixed title bar, with a WebViewPresenter made by initTitleBar
 * so subclasses can supply their own. Key events, hide and show changes, and the title bar's left,
 * right-text and right-icon clicks go to that presenter when it exists. The base class handles
 * keys only when there is no presenter, and runs its back action only when the presenter does not
 * handle the press.
 */
package com.velreren.android.ticket.webview;

import android.view.KeyEvent;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.resources.R;

public class WebViewFragment extends TkBaseFragment {

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Overridable presenter factory; createPresenter delegates here.
     */
    protected WebViewPresenter initTitleBar() {
        return new WebViewPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    protected boolean usesFixedTitleBar() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        // When a presenter exists, its onKeyDown result alone decides the outcome.
        return getPresenter() != null ? ((WebViewPresenter) getPresenter()).onKeyDown(keyCode, event) : super.dispatchKeyEvent(keyCode, event);
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(getPresenter() != null) {
            ((WebViewPresenter)getPresenter()).onHiddenChanged(hidden);
        }
    }

    @Override
    protected void onLeftIconClick() {
        // With no presenter, a left-icon click does nothing at all, not even the base back action.
        if(getPresenter() != null && !((WebViewPresenter)getPresenter()).handleBackPress()) {
            super.onLeftIconClick();
        }
    }

    @Override
    protected void onRightTextClick() {
        if(getPresenter() != null) {
            ((WebViewPresenter)getPresenter()).openFaqPage();
        }
    }

    @Override
    protected void onRightIconClick() {
        if(getPresenter() != null) {
            ((WebViewPresenter)getPresenter()).share();
        }
    }

    public boolean canGoBack() {
        // False when there is no presenter.
        return getPresenter() != null ? ((WebViewPresenter)getPresenter()).isEnjoyCardPage() : false;
    }
}
