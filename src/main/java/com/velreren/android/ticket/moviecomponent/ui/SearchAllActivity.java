/*
 * Search screen with no title bar whose behaviour is in SearchPresenter, and it reports
 * search-list page tags. On destroy it passes itself to InputMethodLeakFixer as the last step of
 * teardown.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.SearchPresenter;
import com.velreren.android.ticket.utils.InputMethodLeakFixer;

public class SearchAllActivity extends TkFixedTitleBarBaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected SearchPresenter initTitleBar() {
        // Only the activity is passed in; the presenter is not given any intent data here.
        return new SearchPresenter(this);
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.search_all_page;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getSearchListRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base teardown is complete before the activity is
        // handed over.
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

}
