/*
 * Fragment for the "me" order-list container that supplies only its layout and a presenter built
 * on the host activity. The presenter is created through createPresenter, which the base fragment
 * calls.
 */
package com.velreren.android.ticket.mecomponent.ui;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.presenter.OrderListPresenter;

/**
 * 我的-订单列表-父容器
 */
public class OrderListFagment extends TkBaseFragment {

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

    /**
     * Builds the presenter on the hosting activity, so it depends on getActivity returning one
     * when the base class asks.
     */
    protected OrderListPresenter initTitleBar() {
        return new OrderListPresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.order_list_fragment;
    }
}
