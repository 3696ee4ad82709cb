/*
 * Fragment listing show and movie orders for one order status. newInstance stores the status in
 * the fragment arguments, and createPresenter reads it back and passes it to an
 * OrderListPresenter2 built on the host activity.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.os.Bundle;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.OrderListPresenter2;

/**
 * 电影订单和演出订单
 */

public class ShowAndMovieOrderListFragment extends TkBaseFragment {
    /**
     * Default status, used only when the fragment has no arguments.
     */
    private int orderStatus = 2;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onRightIconClick() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return initTitleBar();
    }

    /**
     * Puts the status in the arguments bundle, which Android keeps when it recreates the fragment,
     * rather than in a field.
     */
    public static ShowAndMovieOrderListFragment newInstance(int orderStatus) {
        ShowAndMovieOrderListFragment f = new ShowAndMovieOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("orderStatus", orderStatus);
        f.setArguments(args);
        return f;
    }

    protected OrderListPresenter2 initTitleBar() {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when arguments exist without this key, so 0 then replaces
            // the default of 2.
            orderStatus = args.getInt("orderStatus");
        }
        // The presenter receives the resolved status, for example 2 when the fragment was created
        // without newInstance.
        return new OrderListPresenter2(getActivity(),orderStatus);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.show_and_movie_order_list_fragment;
    }
}
