/*
 * Fragment for the show-order list that supplies its layout and a ShowOrderListPresenter built on
 * the host activity through createPresenter.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.ShowOrderListPresenter;

/**
 * 演出订单
 */

public class ShowOrderListFragment extends TkBaseFragment {

    @Override
    protected String getPageName() {
        // No page name is supplied for this fragment.
        return null;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    protected ShowOrderListPresenter initTitleBar() {
        // The presenter takes the hosting activity, so this runs only while the fragment is
        // attached.
        return new ShowOrderListPresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.show_order_list_fragment;
    }
}
