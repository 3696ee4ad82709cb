/*
 * A web view fragment that builds its presenter through the title-bar initializer it inherits, so
 * it gets the same presenter as its parent.
 */
package com.velreren.android.ticket.webview;

import com.velreren.android.ticket.base.BasePresenter;

public class CardPlusFragment extends WebViewFragment {
    @Override
    protected WebViewPresenter initTitleBar() {
        return super.initTitleBar();
    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }
}
