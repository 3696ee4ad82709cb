/*
 * Contact list screen that keeps its presenter in a field so later callbacks can reach it: hide
 * and show changes are forwarded to it, and analytics tags are picked from its from-source value.
 * The field is set only inside initTitleBar, so onHiddenChanged and getPageTags rely on
 * createPresenter having run first.
 */
package com.velreren.android.ticket.mecomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.ShowContactListPresenter;

public class ShowContactListFragment extends TkBaseFragment {

    private ShowContactListPresenter contactListPresenter;
    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }
    protected ShowContactListPresenter initTitleBar() {
        contactListPresenter = new ShowContactListPresenter(this,getArguments());
        return contactListPresenter;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.show_contact_list;
    }


    @Override
    protected void onRightIconClick() {

    }


    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        contactListPresenter.onHiddenChanged(hidden);
    }

    @Override
    protected String[] getPageTags() {
        // Source 1 gives the consumer-select tags, 2 gives the consumer-list tags, and any other
        // value, such as 0, gives null.
        if (contactListPresenter.getFromSource() == 1) {
            return PageTagTable.PingbackKeys.getConsumerSelectPageTags();
        } else if (contactListPresenter.getFromSource() == 2) {
            return PageTagTable.PingbackKeys.getConsumerListPageTags();
        } else {
            return null;
        }

    }
}
