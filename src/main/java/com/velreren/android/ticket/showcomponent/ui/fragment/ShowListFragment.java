/*
 * Shows a list of shows driven by a ShowListPresenter created through initTitleBar. refresh and
 * loadMore let a parent forward list actions to that presenter.
 */
package com.velreren.android.ticket.showcomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.ShowListPresenter;

public class ShowListFragment extends TkBaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected ShowListPresenter initTitleBar() {
        return new ShowListPresenter(this);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_list_fragment;
    }

    @Override
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    protected void onRightIconClick() {

    }

    /**
     * Calls the presenter's lazyLoad, and does nothing while getPresenter() is still null, such as
     * before the presenter exists.
     */
    public void refresh() {
        if (getPresenter() != null) {
            ((ShowListPresenter) getPresenter()).lazyLoad();
        }
    }

    /**
     * Despite its name, this calls resetList on the presenter, with the same null guard as
     * refresh.
     */
    public void loadMore() {
        if (getPresenter() != null) {
            ((ShowListPresenter) getPresenter()).resetList();
        }
    }

}
