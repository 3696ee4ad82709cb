/*
 * Contact editing screen: the presenter is built from this fragment and its argument bundle, the
 * layout is the contact editor layout, and analytics tags come from the consumer-edit tag set.
 * Right-icon clicks do nothing and the page name is null.
 */
package com.velreren.android.ticket.mecomponent.ui.fragment;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.ShowContactEditPresenter;

public class EditorContactFragment extends TkBaseFragment {


    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }
    /**
     * Builds the presenter despite its name; getArguments() is null when the fragment was created
     * without a bundle.
     */
    protected ShowContactEditPresenter initTitleBar() {
        return new ShowContactEditPresenter(this,getArguments());
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.editor_contact_layout;
    }

    @Override
    protected void onRightIconClick() {

    }



    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.PingbackKeys.getConsumerEditPageTags();
    }
}
