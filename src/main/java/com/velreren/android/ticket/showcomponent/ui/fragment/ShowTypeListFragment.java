/*
 * Supplies the category list content that ShowTypeListActivity puts into its container, with the
 * logic in a ShowTypePresenter.
 */
package com.velreren.android.ticket.showcomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.ShowTypePresenter;

public class ShowTypeListFragment extends TkBaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected ShowTypePresenter initTitleBar() {
        return new ShowTypePresenter(this);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_type_list_fragment;
    }

    @Override
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        // Status bar padding is enabled here because the hosting activity neither fits system
        // windows nor shows a title bar, so this fragment is the one that keeps clear of the
        // status bar.
        return true;
    }
}
